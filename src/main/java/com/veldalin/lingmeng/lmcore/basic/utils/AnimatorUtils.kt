/*
 * Builds and starts Android property animators for views, chiefly a red packet that wobbles in
 * place and slides on or off from the right screen edge. redPacketDithering starts an endless
 * rotation and keeps it in the shared ditherAnimator field. redPacketTranslation and
 * cancelRedPacket cancel that stored animator, so only the most recently started wobble can be
 * stopped.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

import android.util.Property
import android.view.View
import android.view.animation.LinearInterpolator
import android.animation.AnimatorListenerAdapter
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder

import com.veldalin.lingmeng.common.utils.ScreenUtils

object AnimatorUtils {
    private var ditherAnimator: ObjectAnimator? = null

    fun rotationAnimation(
        view: View, fromAngle: Float, toAngle: Float, duration: Long = 1000L,
        listener: AnimatorListenerAdapter? = null
    ): ObjectAnimator {
        val property: Property<View, Float> = View.ROTATION
        // All swing keyframes fall in the first quarter of each cycle; with a duration of 2680 ms
        // that is the first 670 ms.
        val pvhRotation = PropertyValuesHolder.ofKeyframe(
            property,
            Keyframe.ofFloat(0f, fromAngle * 1f),
            Keyframe.ofFloat(0.06f, toAngle * 1f),
            Keyframe.ofFloat(0.12f, fromAngle * 1f),
            Keyframe.ofFloat(0.18f, toAngle * 1f),
            Keyframe.ofFloat(0.25f, 0f)

        )

        val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhRotation).setDuration(duration)
        animator.interpolator = LinearInterpolator()
        animator.repeatMode = ObjectAnimator.RESTART
        // -1 is ObjectAnimator.INFINITE: the animation repeats until cancel() is called.
        animator.repeatCount = -1
        listener?.also {
            animator.addListener(listener)
        }
        animator.start()
        return animator
    }

    fun translationAnimation(
        view: View, fromX: Float, toX: Float, duration: Long = 1000L,
        listener: AnimatorListenerAdapter? = null
    ): ObjectAnimator {
        val pvhTranslation = PropertyValuesHolder.ofKeyframe(
            View.TRANSLATION_X,
            Keyframe.ofFloat(0f, fromX),
            Keyframe.ofFloat(1f, toX)
        )
        val animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslation).setDuration(duration)
        animator.interpolator = LinearInterpolator()
        listener?.also {
            animator.addListener(listener)
        }
        animator.start()
        return animator
    }

    fun redPacketDithering(view: View) {
        ditherAnimator = rotationAnimation(view, 20f, -20f, 2680L)
    }

    /**
     * @param isIn true 进入动画，false出去动画
     */
    fun redPacketTranslation(
        view: View,
        isIn: Boolean,
        listener: AnimatorListenerAdapter
    ): ObjectAnimator {

        ditherAnimator?.cancel()
        // Cancelling leaves the view at its mid-swing angle, so rotation is reset before sliding.
        view.rotation = 0f

        //从屏幕右侧开始计算X轴的移动距离
        val total = ScreenUtils.getScreenWidth() - view.left
        return if (isIn) {
            translationAnimation(view, total * 1f, 0f, 500, listener)
        } else {
            translationAnimation(view, 0f, total * 1f, 500, listener)
        }
    }

    fun cancelRedPacket() {
        ditherAnimator?.cancel()
    }
}
