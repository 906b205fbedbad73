/*
 * Binds one weekly box row: the box image chosen by boxId, the active-value progress as text and
 * as a bar, and a box state driven by status, with a flicker animation on claimable boxes. The
 * progress text set first is replaced by a status label for NotReceive and Received, and kept for
 * NotFinish.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleBox
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R

class TaskWeekAdapter : BaseQuickAdapter<SingleBox, BaseViewHolder>(R.layout.item_task_week_award) {
    override fun convert(helper: BaseViewHolder?, item: SingleBox?) {
        if (null != helper && null != item) {
            // Only box ids 5, 6 and 7 get an image. Any other id keeps whatever image the recycled
            // view last had.
            when (item.boxId) {
                5 -> helper.setImageResource(R.id.iv_box, R.drawable.sel_box_task_first)
                6 -> helper.setImageResource(R.id.iv_box, R.drawable.sel_box_task_second)
                7 -> helper.setImageResource(R.id.iv_box, R.drawable.sel_box_task_third)
            }
            val tvProcess = helper.getView<TextView>(R.id.process_info)
            val pbTemp = helper.getView<ProgressBar>(R.id.pb_progress)
            val sdvTemp = helper.getView<SimpleDraweeView>(R.id.sdv_week)
            val ivBox = helper.getView<ImageView>(R.id.iv_box)
            tvProcess.setMoneyTypeFace()
            tvProcess.text = "${item.achievedActiveValue}/${item.needActiveValue}"
            // max is set before progress so the new value is not clamped against the previous
            // row's maximum. An achieved value above needActiveValue shows as a full bar.
            pbTemp.max = item.needActiveValue
            pbTemp.progress = item.achievedActiveValue
            when (item.status) {
                "NotReceive" -> {//可领取
                    ivBox.isEnabled = true
                    ivBox.isActivated = true
                    tvProcess.text = "可领取"
                    sdvTemp.show()
                    ImageUtils.showAnimator(sdvTemp, "asset://${CommonInit.getInstance().app.assets}/webp/flicker_week.webp", null, 0)
                }
                "Received" -> { //已领取
                    ivBox.isEnabled = false
                    sdvTemp.hide()
                    tvProcess.text = "已领取"
                    // A received box shows an empty bar even though its achieved value was applied
                    // just above.
                    pbTemp.progress = 0
                }
                "NotFinish" -> {//未完成
                    ivBox.isEnabled = true
                    ivBox.isActivated = false
                    sdvTemp.hide()
                }
            }
        }
    }
}
