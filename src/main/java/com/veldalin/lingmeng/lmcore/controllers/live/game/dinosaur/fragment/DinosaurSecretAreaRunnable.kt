/*
 * Fills the secret-area panel after DinosaurSecretAreaObserver posts it. It makes the panel
 * visible, then branches on whether the area is open. Open shows the countdown, a time-based bar
 * and a go or gain action; closed hides the countdown and shows a count-based bar with an
 * explanation. Both branches set the same views, so each must reset what the other changes.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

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

class DinosaurSecretAreaRunnable(private val outer: DinosaurSecretAreaObserver, private val info: DinosaurSecretAreaInfo) : Runnable {

    override fun run() {
        // The observer hides these two views when gameEff is false, so every run shows them again.
        outer.fragment.requireView().findViewById<ImageView>(R.id.iv_bg_secret_area).show()
        outer.fragment.requireView().findViewById<ConstraintLayout>(R.id.cl_secret_area_root).show()
        // Read here because the runnable runs from the view's queue, after layout can have set the
        // width.
        val groupWidth = outer.fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area).width
        val view = outer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area)
        val layoutParams = view.layoutParams
        // Null when the bar's params are not FrameLayout params; the width assignments below are
        // then skipped.
        val frameParams = layoutParams as? FrameLayout.LayoutParams

        // opened is compared to true, so both false and null take the closed branch.
        if (info.opened == true) {//秘密领域开启
            outer.fragment.requireView().findViewById<ImageView>(R.id.iv_title).setImageResource(R.mipmap.lm_core_icon_dinosaue_secret_area_title_2)
            outer.fragment.requireView().findViewById<TextView>(R.id.tv_time).show()
            outer.fragment.requireView().findViewById<TextView>(R.id.tv_time).text = TimeUtils.countDownTimeFormat7(info.leftTime)
            //进度条
            if (info.totalTime != 0L && info.leftTime > 0)
                // Example: background width 300, leftTime 30, totalTime 120 gives 30*100/120 = 25,
                // then 300*25/100 = 75; when the guard fails the width is 0.
                frameParams?.width = (groupWidth * (info.leftTime * 100 / info.totalTime) / 100).toInt()
            else
                frameParams?.width = 0
            outer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).setLayoutParams(frameParams)
            outer.fragment.requireView().findViewById<TextView>(R.id.tv_explain_content).text = GlobalUtils.getString(R.string.secret_area_gain)

            // Go icon when the open program differs from the current one and is not -1. A null
            // openPrograms reads as null here, which still counts as different unless the player's
            // programId is null too.
            if (info.openPrograms?.programId != outer.fragment.playerViewModel?.programId
                && info.openPrograms?.programId != -1) {
                //是否可以切源
                outer.fragment.requireView().findViewById<ImageView>(R.id.btn_action).setImageResource(R.mipmap.lm_core_icon_dinosaur_secret_area_go)
                outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).hide()

            } else {
                outer.fragment.requireView().findViewById<ImageView>(R.id.btn_action).setImageResource(R.mipmap.lm_core_icon_dinosaur_secret_area_gain)
                // isShown is false if the view or any ancestor is not visible, so show() runs
                // whenever it is off screen.
                if (!outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).isShown)
                    outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).show()
                outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).text = info.profit
                outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).gravity = Gravity.CENTER
                //解绑button右边距
                val layoutParams = outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).layoutParams
                val constraintParams = layoutParams as? ConstraintLayout.LayoutParams
                if (constraintParams != null) {
                    // Zero margins undo the 4dp top and 68dp right margins that the closed branch
                    // sets on this same view.
                    constraintParams.topMargin = 0
                    constraintParams.rightMargin = 0
                    outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).setLayoutParams(constraintParams)
                }
            }

        } else {//秘密领域未开启
            outer.fragment.requireView().findViewById<ImageView>(R.id.iv_title).setImageResource(R.mipmap.lm_core_icon_dinosaue_secret_area_title)
            outer.fragment.requireView().findViewById<TextView>(R.id.tv_time).hide()
            //进度条
            if (info.needCount != 0L && info.totalCount > 0)
                // Example: totalCount 3 of needCount 12 gives 3*100/12 = 25, so the bar fills a
                // quarter of the background; needCount 0 or no count empties it.
                frameParams?.width = (groupWidth * (info.totalCount * 100 / info.needCount) / 100).toInt()
            else
                frameParams?.width = 0
            outer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).setLayoutParams(frameParams)

            outer.fragment.requireView().findViewById<TextView>(R.id.tv_explain_content).text = GlobalUtils.getString(R.string.secret_area_zadan)
            outer.fragment.requireView().findViewById<ImageView>(R.id.btn_action).setImageResource(R.mipmap.lm_core_icon_dinosaur_secret_area_explain)
            if (!outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).isShown)
                outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).show()
            outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).text = GlobalUtils.getString(R.string.secret_area_explain)
            outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).gravity = Gravity.LEFT
            //填充button右边距
            val layoutParams = outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).layoutParams
            val constraintParams = layoutParams as? ConstraintLayout.LayoutParams
            if (constraintParams != null) {
                // Without ConstraintLayout params, the margins keep whatever the last run left.
                constraintParams.topMargin = DensityUtils.dp2px(4f)
                constraintParams.rightMargin = DensityUtils.dp2px(68f)
                outer.fragment.requireView().findViewById<TextView>(R.id.tv_action_explain).setLayoutParams(constraintParams)
            }
        }
    }
}
