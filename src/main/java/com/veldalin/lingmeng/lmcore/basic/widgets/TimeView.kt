/*
 * Slides the inflated view_time layout in horizontally when showTimeView is called. The
 * ObjectAnimator is built on the first call and kept in animator, so later calls restart the same
 * one-second decelerating translationX run from width plus margin to zero, and its start listener
 * calls show() as the slide begins. Detaching from the window cancels any run in progress.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.lmcore.R

class TimeView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    var animator: ObjectAnimator? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_time, this)
    }

    /**
     * 展示View
     */
    fun showTimeView() {
        // A view that is already visible returns here, so the slide is never replayed over itself.
        if (visibility == View.VISIBLE)
            return
        if (animator == null) {
            // 从宽度加外边距的位置滑入
            animator = ObjectAnimator.ofFloat(
                this,
                "translationX",
                (resources.getDimension(R.dimen.total_time_width) + (resources.getDimension(R.dimen.total_time_margin))),
                0f
            ).apply {
                duration = 1000
                interpolator = DecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator?) {
                        super.onAnimationStart(animation)
                        // show() runs at animation start rather than before it, so the view
                        // appears while it is still offset.
                        show()
                    }
                })
            }
        }
        animator?.start()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }
}
