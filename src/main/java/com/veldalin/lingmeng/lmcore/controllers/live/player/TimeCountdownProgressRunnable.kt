/*
 * Resizes the secret-area bar from leftTime/totalTime against the track width: it empties the bar
 * for a zero total or no time left, otherwise posts a ProgressWidthRunnable to set the width.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.View
import android.widget.FrameLayout

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.lmcore.R

internal class TimeCountdownProgressRunnable(val observer: TimeCountdownObserver<*>, val info: DinosaurSecretAreaInfo) : Runnable {

    override fun run() {
        val pWidth = observer.fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area).width
        val progressView = observer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).layoutParams
        val lp: FrameLayout.LayoutParams? = progressView as? FrameLayout.LayoutParams

        val curr = info.leftTime
        val total = info.totalTime
        // Guarding here keeps ProgressWidthRunnable from dividing by a zero total.
        if (total == 0L || curr <= 0) {
            if (lp != null) {
                lp.width = 0
            }
        } else {
            // The width is set one post later, after the params are reassigned below, using the
            // same whole-percent rule.
            observer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).post(
                    ProgressWidthRunnable(lp, curr, total, pWidth)
            )
        }
        observer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).layoutParams = lp
    }

}
