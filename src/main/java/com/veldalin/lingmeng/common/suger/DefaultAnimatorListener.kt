package com.veldalin.lingmeng.common.suger

import android.animation.Animator

/**
 * An animator listener whose callbacks do nothing until overridden.
 */
interface DefaultAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
