/*
 * A marquee-style FrameLayout that queues SpannableStrings and shows them one at a time as a
 * single-line cyan TextView sliding horizontally. addText appends to the queue and calls
 * startAnimation, which does nothing while isPlay is set. Each finished animation removes its
 * TextView. It then starts the next queued text, or notifies mStopListener if the queue is empty.
 * Detaching clears the queue and cancels the running animation.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ULog

import org.jetbrains.anko.singleLine

class ScrollFrameLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val strList: MutableList<SpannableString> = ArrayList()
    private var mAnimatorSet: AnimatorSet? = null
    /**
     * Set in onAnimationStart and cleared in onAnimationEnd, so only one text scrolls at a time.
     */
    private var isPlay = false

    var mStopListener: StopListener? = null

    fun addText(str: SpannableString) {
        strList.add(str)
        startAnimation()
    }


    /**
     * Locks on this view instance; texts are taken from the head of the queue, so they appear in
     * the order they were added.
     */
    @Synchronized
    private fun startAnimation() {
        if (strList.size > 0 && !isPlay) {
            val string = strList.removeAt(0)
            val textView = TextView(context)
            textView.textSize = 10F
            textView.singleLine = true
            textView.gravity = Gravity.CENTER
            textView.setTextColor(GlobalUtils.formatColor("#0FEBFF"))
            textView.text = string
            // addView must come before layoutParams is read: a TextView created in code has no
            // params until FrameLayout assigns its defaults here.
            addView(textView)

            mAnimatorSet = AnimatorSet()
            val textViewWidth = ScreenUtils.getViewRealWidth(textView).toFloat()
            textView.layoutParams.width = textViewWidth.toInt()
            textView.requestLayout()
            val parentWidth = (parent as? View)?.width ?: 0
            // The text slides from one text width right of its position to one width left; a width
            // of 200, for example, goes from 200 to -200 px.
            val animator = ObjectAnimator.ofFloat(textView, "translationX", textViewWidth, -textViewWidth)
            animator.duration = 10000L
            animator.interpolator = LinearInterpolator()
            // With the 10000 ms duration, repeatCount 2 gives three passes, 30 s in all, before
            // onAnimationEnd runs.
            animator.repeatCount = 2
            animator.repeatMode = ValueAnimator.RESTART
            mAnimatorSet?.play(animator)
            mAnimatorSet?.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {
                    ULog.i("Planet onAnimationRepeat")
                }

                override fun onAnimationEnd(animation: Animator) {
                    isPlay = false
                    removeView(textView)
                    // Starts the next text if one is queued; otherwise stopListener fires, once the
                    // queue is empty.
                    if (strList.isEmpty()) {
                        mStopListener?.stopListener()
                    } else {
                        startAnimation()
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationStart(animation: Animator) {
                    isPlay = true
                }

            })
            mAnimatorSet?.start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The queue is cleared before cancel, so the end callback that Animator.cancel triggers
        // finds it empty and starts no new text.
        strList.clear()
        mAnimatorSet?.cancel()
    }
}
