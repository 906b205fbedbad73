/*
 * Binds one achievement cell by loading its 88-by-88 picture, filling the name and percentInfo
 * text, and setting the progress bar from the achieved and limit values. It also switches view
 * visibility and the name colour according to the item's flags.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.graphics.Color
import android.widget.ProgressBar
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.AchievementBean
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class AchievementItemAdapter : BaseQuickAdapter<AchievementBean, BaseViewHolder>(R.layout.item_achievement) {

    override fun convert(helper: BaseViewHolder?, item: AchievementBean?) {
        if (helper == null || item == null) {
            return
        }
        ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.sdv_ach), item.pic, 88f, 88f)
        helper.getView<TextView>(R.id.tv_process).setMoneyTypeFace()
        helper.setText(R.id.tv_process, item.percentInfo).setText(R.id.tv_name, item.name)
        // Progress is achievedValue as a percentage of limitValue, e.g. 30 of 120 gives 25.
        helper.getView<ProgressBar>(R.id.pb_process).progress = ((item.achievedValue * 100 / item.limitValue).toInt())

        // setGone takes a visible flag, so showFirst shows tv_showing and hides the percentage
        // text; otherwise it is the reverse.
        if (item.showFirst) {
            helper.setGone(R.id.tv_showing, true).setGone(R.id.tv_process, false)
        } else {
            helper.setGone(R.id.tv_showing, false).setGone(R.id.tv_process, true)

        }

        if (item.achieved) {
            helper.setTextColor(R.id.tv_name, Color.WHITE)
        } else {
            helper.setTextColor(R.id.tv_name, Color.parseColor("#B2B2B2"))
        }
        // The new badge is visible only while newGet is true.
        helper.setGone(R.id.iv_new, item.newGet)

    }
}
