/*
 * Binds one award row of a grid. The row gets the award picture at a fixed 66 by 54 size, the
 * prize name with its count, and an optional bean total. Rows whose holder or item is null are
 * left untouched.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AwardGood
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class KylinEggAwardAdapter(layoutResId: Int) :
    BaseQuickAdapter<AwardGood, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder?, item: AwardGood?) {
        if (helper == null || item == null) {
            return
        }
        val icon = helper.getView<SimpleDraweeView>(R.id.sdv_icon)
        val gift = helper.getView<TextView>(R.id.tv_gift)
        val count = helper.getView<TextView>(R.id.tv_count)
        ImageUtils.loadImage(icon, item.pic, 66f, 54f)
        // The name and the count are joined by an asterisk, so a prize "Ring" with count 3 shows
        // as "Ring*3".
        gift.text = item.prizeName + "*" + item.count
        // A zero or negative bean total hides the count view. Otherwise the view is shown again
        // explicitly, because recycled holders may still be hidden from an earlier row.
        if (item.totalBeans <= 0) {
            count.hide()
        } else {
            count.show()
            count.text = item.totalBeans.toString()
        }
    }
}
