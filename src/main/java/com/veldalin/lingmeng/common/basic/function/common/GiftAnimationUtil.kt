package com.veldalin.lingmeng.common.basic.function.common

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator

/**
 * The animators of a gift line: it flies in, its count pops, it fades out.
 */
object GiftAnimationUtil {

    /**
     * Moves the view along x from [start] to [end] while it appears.
     */
    fun createFlyFromLtoR(target: View, start: Float, end: Float, duration: Long): ObjectAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, start, end),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }

    /**
     * Moves the view along x from [start] to [end] while it disappears.
     */
    fun createFadeAnimator(target: View, start: Float, end: Float, duration: Long): ObjectAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat(View.TRANSLATION_X, start, end),
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0f)
        ).apply {
            this.duration = duration
        }

    /**
     * The count grows big and settles back.
     */
    fun scaleGiftNum(target: View, duration: Long): ObjectAnimator =
        ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 1.7f, 0.8f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.7f, 0.8f, 1f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 1f)
        ).apply {
            this.duration = duration
        }

    /**
     * The wish card count pops in, stays a moment and fades.
     */
    fun scaleGiftNumNewWishCard(target: View): Animator {
        val pop = ObjectAnimator.ofPropertyValuesHolder(
            target,
            PropertyValuesHolder.ofFloat(View.SCALE_X, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.3f, 1f),
            PropertyValuesHolder.ofFloat(View.ALPHA, 0f, 1f)
        ).apply {
            duration = 300
            interpolator = OvershootInterpolator()
        }
        val fade = ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f).apply {
            duration = 300
            startDelay = 1500
        }
        return AnimatorSet().apply { playSequentially(pop, fade) }
    }
}
