/*
 * Binds one treasure-box row and keeps a rotating light on rows whose box can be claimed. The
 * status string picks the label text, its colour, the top background and the status icon. A status
 * outside the three handled ones shows either a fixed label or a formatted time, depending on
 * userCenter. Rotation animators are tracked per light view in lightAnimators. Each bind cancels
 * the animator already attached to that view before deciding whether to start a new one, so a
 * recycled view does not run two at once.
 */
package com.veldalin.lingmeng.lmcore.adapter

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.bean.beans.OnlineBoxItemBean
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 任务宝箱
 */
class TaskCashSignAdapter : BaseQuickAdapter<OnlineBoxItemBean, BaseViewHolder>(R.layout.recycler_item_task_cash_sign) {

    /**
     * Read on each bind, but only for statuses other than Wait, NotReceive and Received. True
     * shows the not-started label, and false shows the time formatted from item.seconds.
     */
    var userCenter = false

    /**
     * Keyed by the light view, so at most one animator is held per recycled view. Its entry is
     * removed and cancelled on each rebind of that view.
     */
    private val lightAnimators = mutableMapOf<View, ObjectAnimator>()

    override fun convert(helper: BaseViewHolder?, item: OnlineBoxItemBean?) {
        if (null != helper && null != item) {
            val v_top = helper.getView<View>(R.id.view_top)
            val iv_status = helper.getView<ImageView>(R.id.iv_status)
            val tv_status = helper.getView<TextView>(R.id.tv_status)
            // Only the NotReceive branch sets a label background and the second top drawable. Both
            // are reset first so a recycled row does not carry them into another status.
            tv_status.background = null
            v_top.setBackgroundResource(R.drawable.bg_cash_sign_top)
            when (item.status) {
                "Wait" -> {
                    tv_status.setTextColor(GlobalUtils.formatColor("#B3FFFFFF"))
                    tv_status.setText("未开始")
                }
                "NotReceive" -> {
                    tv_status.setTextColor(GlobalUtils.formatColor("#712D09"))
                    tv_status.setText("可领取")
                    v_top.setBackgroundResource(R.drawable.bg_cash_sign_top_2)
                    tv_status.setViewBgDrawable("#FFCC00", 7, ViewOperators.NONE)
                }
                "Received" -> {
                    iv_status.setImageResource(R.mipmap.icon_cash_task_receive)
                    tv_status.setTextColor(GlobalUtils.formatColor("#B3FFFFFF"))
                    tv_status.setText(item.awardRealName)
                }
                else -> {
                    if (userCenter) {
                        tv_status.setTextColor(GlobalUtils.formatColor("#B3FFFFFF"))
                        tv_status.setText("未开始")
                    } else {
                        tv_status.setTextColor(GlobalUtils.formatColor("#B3FFFFFF"))
                        // item.seconds is multiplied by 1000L to give milliseconds in Long
                        // arithmetic before formatting.
                        tv_status.text = "${TimeUtils.formatTime(item.seconds * 1000L, TimeUtils.TIMEFORMAT2)}"
                    }
                }
            }

            ImageUtils.loadImage(helper.getView<SimpleDraweeView>(R.id.iv_icon), item.awardPic, 32f, 32f)
            val iv_light = helper.getView<ImageView>(R.id.iv_light)
            helper.setText(R.id.tv_cash, item.awardName)
                    .setVisible(R.id.iv_light, item.status == "NotReceive")
                    .setVisible(R.id.iv_status, item.status == "Received")
            // The light only spins while the box is claimable. Each bind of a claimable row starts
            // a new animator, after the one left on this view is cancelled.
            lightAnimators.remove(iv_light)?.cancel()
            if (item.status == "NotReceive")
                rotationView(iv_light)
            else
                iv_light.clearAnimation()
        }
    }

    private fun rotationView(img: View) {
        val rotateAnimation = ObjectAnimator
                .ofFloat(img, "rotation", 0f, 360f)
                .apply {
                    duration = 3000//旋转周期(毫秒)
                    interpolator = LinearInterpolator()//插值器，方式线性均匀
                    repeatCount = ValueAnimator.INFINITE //设置无限重复
                    repeatMode = ValueAnimator.RESTART //循环重新开启
                }
        // Stored before starting so the next convert for this view can find and cancel it. The
        // animator repeats without end, so it would otherwise keep running.
        lightAnimators[img] = rotateAnimation
        rotateAnimation.start()//执行旋转动画
    }
}
