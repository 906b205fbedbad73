/*
 * Fills in the secret-area panel of the fragment's view from one DinosaurSecretAreaInfo, switching
 * on opened. When opened, it shows the second title and the countdown, sizes the progress bar by
 * leftTime/totalTime, and shows a gain or go button depending on the open program. When not
 * opened, it hides the countdown, sizes the bar by totalCount/needCount and shows the explain
 * button with left-aligned text. Each view is looked up afresh through requireView, so the
 * fragment's view must exist when the posted runnable runs.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.lmcore.R

/**
 * 显示秘境或者砸蛋的进度
 */
internal class SecretAreaProgressRunnable(val observer: SecretAreaObserver<*>, val info: DinosaurSecretAreaInfo) : Runnable {

    override fun run() {
        // Full width of the background track; the bar's width is a share of it.
        val pWidth = observer.fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area).width
        val progressView = observer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).layoutParams
        // Null when the bar's params are not FrameLayout.LayoutParams, and every width change
        // below is then skipped.
        val lp: FrameLayout.LayoutParams? = progressView as? FrameLayout.LayoutParams

        if (info.opened == true) {
            //已开启
            observer.fragment.requireView().findViewById<ImageView>(R.id.iv_title).setImageResource(R.mipmap.lm_core_icon_dinosaue_secret_area_title_2)
            observer.fragment.requireView().findViewById<TextView>(R.id.tv_time).show()
            observer.fragment.requireView().findViewById<TextView>(R.id.tv_time).text = TimeUtils.countDownTimeFormat7(info.leftTime)
            // Progress here counts down: time left out of total time.
            val curr = info.leftTime
            val total = info.totalTime
            // A zero total or no time left empties the bar, which also keeps the division below
            // from dividing by zero.
            if (total == 0L || curr <= 0) {
                if (lp != null) {
                    lp.width = 0
                }
            } else {
                if (lp != null) {
                    // Whole percent first, then scaled: leftTime 90, totalTime 360, pWidth 200
                    // gives 9000/360=25, then 200*25/100=50 px.
                    lp.width = (pWidth * (curr * 100 / total) / 100).toInt()
                }
            }
            // Reassigning the params makes the bar take up the changed width.
            observer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).layoutParams = lp

            //区域开启文案变化
            observer.fragment.requireView().findViewById<TextView>(R.id.tv_explain_content).text = GlobalUtils.getString(R.string.secret_area_gain)

            // Gain button when the open program is this room's program or is -1; since null equals
            // null here, a missing openPrograms together with a missing view model or programId
            // also picks gain.
            if (info.openPrograms?.programId == observer.fragment.playerViewModel?.programId || info.openPrograms?.programId == -1) {
                observer.fragment.requireView().findViewById<ImageView>(R.id.btn_action).setImageResource(R.mipmap.lm_core_icon_dinosaur_secret_area_gain)
                // The label is hidden in this branch, yet its text, centring and zero margins are
                // still set below.
                if (observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).isShown) {
                    observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).hide()
                }
                observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).text = info.profit
                observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).gravity = Gravity.CENTER
                val layoutParam = observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).layoutParams
                (layoutParam as? ConstraintLayout.LayoutParams)?.let { lp ->
                    lp.topMargin = 0
                    lp.rightMargin = 0
                    observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).layoutParams = lp
                }
            } else {
                observer.fragment.requireView().findViewById<ImageView>(R.id.btn_action).setImageResource(R.mipmap.lm_core_icon_dinosaur_secret_area_go)
                // The go branch only hides the label, so its text and margins stay as a previous
                // run left them.
                observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).hide()
            }
        } else {
            // Not opened: first title, and no countdown.
            observer.fragment.requireView().findViewById<ImageView>(R.id.iv_title).setImageResource(R.mipmap.lm_core_icon_dinosaue_secret_area_title)
            observer.fragment.requireView().findViewById<TextView>(R.id.tv_time).hide()
            // Progress here counts up: 3 of 12 with pWidth 200 gives 300/12=25, then 50 px.
            val curr = info.totalCount
            val total = info.needCount


            // Same guard as the opened branch: zero needCount or no count gives an empty bar.
            if (total == 0L || curr <= 0) {
                if (lp != null) {
                    lp.width = 0
                }
            } else {
                if (lp != null) {
                    lp.width = (pWidth * (curr * 100 / total) / 100).toInt()
                }
            }

            observer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).layoutParams = lp

            //区域开启文案变化
            observer.fragment.requireView().findViewById<TextView>(R.id.tv_explain_content).text = GlobalUtils.getString(R.string.secret_area_zadan)

            //说明
            observer.fragment.requireView().findViewById<ImageView>(R.id.btn_action).setImageResource(R.mipmap.lm_core_icon_dinosaur_secret_area_explain)
            // Hidden here as well, while its explanation text, left gravity and margins are still
            // set.
            if (observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).isShown) {
                observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).hide()
            }
            observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).text = GlobalUtils.getString(R.string.secret_area_explain)
            observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).gravity = Gravity.LEFT
            val layoutParam = observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).layoutParams
            (layoutParam as? ConstraintLayout.LayoutParams)?.let { lp ->
                lp.topMargin = DensityUtils.dp2px(4.0f)
                lp.rightMargin = DensityUtils.dp2px(68.0f)
                observer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).layoutParams = lp
            }

        }
    }

}
