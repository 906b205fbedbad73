/*
 * Renders a ConstraintLayout header with an activity count, four reward boxes and a progress bar.
 * showBasicInfo stores the count and box list, draws each box from its status and threshold, then
 * fills the progress bar. Taps on the four box icons send the stored box at that index to
 * boxListener. Until a list of at least four boxes has been supplied, taps do nothing.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.bean.beans.SingleBox
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.interface_.BoxListener
import kotlinx.android.synthetic.main.view_task_header.view.*

class TaskHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    // Set only by showBasicInfo and null until then, so clickFun and showProgress return early
    // before the first valid call.
    private var mBoxList: ArrayList<SingleBox>? = null

    private var curActive: Int = 0

    var boxListener: BoxListener? = null

    init {
        // Layout-editor previews skip inflation, so no click handlers or typefaces are set there;
        // the synthetic view references below need the inflated layout.
        if (!isInEditMode && context != null) {
            LayoutInflater.from(context).inflate(R.layout.view_task_header, this)
            iv_first.onClickNew {
                clickFun(iv_first, 0)
            }
            iv_second.onClickNew {
                clickFun(iv_second, 1)
            }
            iv_third.onClickNew {
                clickFun(iv_third, 2)
            }
            iv_forth.onClickNew {
                clickFun(iv_forth, 3)
            }

            tv_active.setMoneyTypeFace()
            tv_first.setMoneyTypeFace()
            tv_second.setMoneyTypeFace()
            tv_third.setMoneyTypeFace()
            tv_forth.setMoneyTypeFace()
        }
    }

    fun showBasicInfo(active: Int, boxList: ArrayList<SingleBox>?) {
        // A null or short list leaves the previous count, boxes and views unchanged.
        if (boxList == null || boxList.size < 4){
            return
        }
        // Both fields must be stored before showProgress, which reads them instead of taking
        // parameters.
        curActive = active
        mBoxList = boxList
        tv_active.text = active.toString()

        showDayBox(sdv_first, iv_first,tv_first, boxList[0])
        showDayBox(sdv_second, iv_second,tv_second, boxList[1])
        showDayBox(sdv_third, iv_third,tv_third, boxList[2])
        showDayBox(sdv_forth,iv_forth,tv_forth, boxList[3])

        showProgress()
    }

    private fun clickFun(clickView: View, position: Int) {

        // position is 0 to 3 from the handlers in init, and the size check keeps the index in
        // range.
        val boxes = mBoxList ?: return
        if (boxes.size < 4) {
            return
        }
        val box = boxes[position]
        boxListener?.OnGiftListener(clickView, box)
    }

    private fun showProgress() {

        val boxes = mBoxList ?: return
        if (boxes.size < 4) {
            return
        }

        // The thresholds are expected to rise from box 0 to box 3 for the ranges below to line up.
        val n3 = boxes[3].needActiveValue
        val n2 = boxes[2].needActiveValue
        val n1 = boxes[1].needActiveValue
        val n0 = boxes[0].needActiveValue
        // Each of the four boxes covers a quarter of the progress bar
        val progessRect = when {
            curActive >= n3 -> {
                100f
            }
            n2 <= curActive&& n3>  curActive -> {
                // With thresholds 10, 20, 40 and 80 and an activity of 60, this gives 75 + 20 / 40
                // * 25 = 87.5.
                75 + (curActive - n2).toFloat() / (n3 - n2) * 25
            }
            n1 <= curActive && n2 > curActive -> {
                (curActive - n1).toFloat() / (n2 - n1) * 25 + 50
            }
            n0 <= curActive && n1 > curActive  -> {
                25f + (curActive - n0).toFloat() / (n1 - n0) * 25f
            }
            else -> 25 * (curActive.toFloat() / (n0))
        }
        // toInt truncates, so 87.5 shows as 87.
        progress.progress = progessRect.toInt()
    }

    private fun showDayBox(sdv: SimpleDraweeView,iv:ImageView,tv:TextView, sdb: SingleBox) {
        tv.text = sdb.needActiveValue.toString()
        // Any other status string leaves iv and sdv as a previous call set them.
        when (sdb.status) {
            "NotFinish" -> {
                iv.isActivated = true
                iv.rotation = 0f
                sdv.inVisiable()

            }
            "Received" -> {
                iv.isActivated = false
                iv.rotation = 0f
                sdv.inVisiable()

            }
            "NotReceive" -> {
                // Unlike the other two cases, rotation is not reset here.
                iv.isActivated = true
                sdv.show()
                ImageUtils.showAnimator(sdv,"asset://${context.assets}/webp/flicker_day.webp",null,0)
            }
        }
    }

    private fun showFlicker() {}

}
