/*
 * Builds an Animator.AnimatorListener from up to four lambdas, each defaulting to a no-op, so
 * callers pass by name only the callbacks they need.
 */
package com.veldalin.lingmeng.common.suger

import android.animation.Animator

object AnimatorListenerConstructor {

    fun construct(
        onRepeat: (currentAnimator: Animator) -> Unit = {},
        onAnimationEnd: (currentAnimator: Animator) -> Unit = {},
        onAnimationCancel: (currentAnimator: Animator) -> Unit = {},
        onAnimationStart: (currentAnimator: Animator) -> Unit = {}
    ): Animator.AnimatorListener = object : Animator.AnimatorListener {

        // The repeat callback is the parameter onRepeat, not onAnimationRepeat.
        override fun onAnimationRepeat(currentAnimator: Animator) {
            onRepeat(currentAnimator)
        }

        override fun onAnimationEnd(currentAnimator: Animator) {
            // .invoke makes this call the lambda parameter of the same name rather than this
            // override.
            onAnimationEnd.invoke(currentAnimator)
        }

        override fun onAnimationCancel(currentAnimator: Animator) {
            onAnimationCancel.invoke(currentAnimator)
        }

        override fun onAnimationStart(currentAnimator: Animator) {
            onAnimationStart.invoke(currentAnimator)
        }
    }
}
