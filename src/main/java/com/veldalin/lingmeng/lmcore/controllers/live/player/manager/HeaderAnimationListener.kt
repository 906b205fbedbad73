package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class HeaderAnimationListener(private val callbackStart: () -> Unit, private val callbackEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator?) {
        callbackStart()
    }

    /**
     * Cancel forwards to end. Android also calls onAnimationEnd after a cancel, so callbackEnd can
     * run twice.
     */
    override fun onAnimationCancel(animation: Animator?) {
        onAnimationEnd(animation)
    }

    override fun onAnimationEnd(animation: Animator?) {
        callbackEnd()
    }
}
