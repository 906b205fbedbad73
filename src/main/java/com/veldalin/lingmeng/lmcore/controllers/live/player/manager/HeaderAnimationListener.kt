package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HeaderAnimationListener(private val callbackStart: () -> Unit, private val callbackEnd: () -> Unit) : AnimatorListenerAdapter() {
    private var ended = false

    override fun onAnimationStart(animation: Animator?) {
        ended = false
        callbackStart()
    }

    /**
     * Cancel forwards to end. Android also calls onAnimationEnd after a cancel, so callbackEnd is
     * guarded to run once per start.
     */
    override fun onAnimationCancel(animation: Animator?) {
        onAnimationEnd(animation)
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (ended) return
        ended = true
        callbackEnd()
    }
}
