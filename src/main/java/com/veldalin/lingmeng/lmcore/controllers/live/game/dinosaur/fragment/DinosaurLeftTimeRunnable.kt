/*
 * Resizes the secret-area progress bar to the share of time left, measured against the background
 * bar's width, once DinosaurLeftTimeObserver posts it to the view's queue.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import android.view.View
import android.widget.FrameLayout

import com.veldalin.lingmeng.common.bean.beans.DinosaurSecretAreaInfo
import com.veldalin.lingmeng.lmcore.R

class DinosaurLeftTimeRunnable(private val outer: DinosaurLeftTimeObserver, private val info: DinosaurSecretAreaInfo) : Runnable {

    override fun run() {
        val groupWidth = outer.fragment.requireView().findViewById<View>(R.id.v_bg_progress_secret_area).width
        val frameParams = outer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).layoutParams as? FrameLayout.LayoutParams

        // Example: background width 300, leftTime 30, totalTime 120 gives 30*100/120 = 25, then
        // 300*25/100 = 75; zero totalTime or no time left empties the bar.
        if (info.totalTime != 0L && info.leftTime > 0)
            frameParams?.width = (groupWidth * (info.leftTime * 100 / info.totalTime) / 100).toInt()
        else
            frameParams?.width = 0

        outer.fragment.requireView().findViewById<View>(R.id.v_progress_secret_area).setLayoutParams(frameParams)
    }
}
