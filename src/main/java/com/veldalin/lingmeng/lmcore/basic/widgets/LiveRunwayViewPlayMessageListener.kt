/*
 * Animator listener that drives the runway message loop. Each start shows the message text and
 * counts a play, and each end hides it. It then either replays the same animation or asks the view
 * to fetch the next message.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.widgets.draweetext.DraweeSpanTextView
import com.veldalin.lingmeng.lmcore.R

internal class LiveRunwayViewPlayMessageListener(internal val runwayView: LiveRunwayView) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        val runwayMessageText = runwayView.findViewById<DraweeSpanTextView>(R.id.runwayMessageText)
        runwayMessageText.show()
        runwayView.currentPlayTimes++
    }

    override fun onAnimationEnd(animation: Animator?) {
        val runwayMessageText = runwayView.findViewById<DraweeSpanTextView>(R.id.runwayMessageText)
        runwayMessageText.hide()
        // Once the view is closed, nothing restarts and no fetch is made.
        if (runwayView.isClosedNow()) {
            return
        }
        val onlyPlayOneTime = runwayView.currentRunwayMessage?.context?.canOnlyPlayOneTime ?: false
        // Moves on after the third play, when the counter reaches 3, and at once for old or
        // play-once messages. Otherwise it replays after 10 ms.
        if (runwayView.currentRunwayMessage?.context?.isOld ?: false || runwayView.currentPlayTimes >= 3 || onlyPlayOneTime) {
            runwayView.fetchMessageAndRender(
                LiveRunwayViewPlayMessageEndCallback(this, animation)
            )
        } else {
            animation?.startDelay = 10
            animation?.start()
        }
    }
}
