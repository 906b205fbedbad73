/*
 * Passed to fetchMessageAndRender by LiveRunwayViewPlayMessageListener. If the playing and cached
 * messages share a randomGeneratedId and the cached one is old, the same animator restarts after
 * 10 ms; otherwise any cached message goes to justRenderMessageAndPlay.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator

internal class LiveRunwayViewPlayMessageEndCallback(
    private val outer: LiveRunwayViewPlayMessageListener,
    private val animation: Animator?
) : Function0<Unit> {
    override fun invoke() {
        if (outer.runwayView.currentRunwayMessage?.randomGeneratedId == outer.runwayView.cachedRunwayMessage?.randomGeneratedId && outer.runwayView.cachedRunwayMessage!!.context!!.isOld) {
            animation?.startDelay = 10
            animation?.start()
        } else {
            if (outer.runwayView.cachedRunwayMessage != null) {
                val view = outer.runwayView
                val bean = outer.runwayView.cachedRunwayMessage
                view.justRenderMessageAndPlay(
                    bean!!,
                    0, true
                )
            }
        }
    }
}
