/*
 * Renders the rewards of one growth task as an icon plus a short "name*count" label. The finish
 * flag decides whether received rewards are highlighted.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.TasksAwardBean
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.lmcore.R

import org.jetbrains.anko.backgroundResource

class GrowGiftAdapter(var finish: Boolean) :
        BaseQuickAdapter<TasksAwardBean, BaseViewHolder>(R.layout.item_grow_gift) {
    override fun convert(helper: BaseViewHolder?, item: TasksAwardBean?) {
        if (helper != null && item != null) {
            val sdv = helper.getView<SimpleDraweeView>(R.id.sdv)
            val tv = helper.getView<TextView>(R.id.tv_value)
            sdv.loadImage(item.pic, 40f, 40f)
            // Trimming writes back into the bean, so later rebinds of the same item see the
            // trimmed name.
            item.name = item.name.trim()
            // Names longer than four characters are cut, so "Golden Dragon" with count 3 becomes
            // "Gold…*3".
            tv.text = (if (item.name.length > 4) item.name.substring(0, 4) + "…" else item.name) + "*" + item.count
            // When finish is true, only received rewards are activated and get the highlight
            // background; otherwise every reward is activated and has no background.
            if (finish) {
                if (item.received) {
                    tv.isActivated = true
                    sdv.backgroundResource = R.drawable.bg_grow_gift_two
                } else {
                    tv.isActivated = false
                    // Resource 0 clears any background left over from a recycled row.
                    sdv.backgroundResource = 0
                }
            } else {
                tv.isActivated = true
                sdv.backgroundResource = 0
            }
        }
    }
}
