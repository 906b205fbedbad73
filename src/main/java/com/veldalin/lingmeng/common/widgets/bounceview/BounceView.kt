/*
 * Builds three coloured dots, each with its own looping up-and-down animator. The animators run
 * only while the view is attached and actually on screen, and they stop when it is hidden or
 * detached.
 */
package com.veldalin.lingmeng.common.widgets.bounceview

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

/**
 * 加载中动画：三个上下跳动的圆点，显示时跳动
 */
class BounceView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mAnimators = ArrayList<ObjectAnimator>()

    init {
        gravity = Gravity.CENTER
        // The dot size is 8dp. The same value sets the dot diameter, the margins and the jump
        // height.
        val size = (8 * resources.displayMetrics.density).toInt()
        repeat(3) { i ->
            val dot = View(context)
            dot.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#FFBE00"))
            }
            // Half a dot of space at the sides and a full dot above and below, which leaves room
            // for the jump.
            addView(dot, LayoutParams(size, size).apply { setMargins(size / 2, size, size / 2, size) })
            // Each dot rises by its own diameter, then comes back down.
            mAnimators.add(ObjectAnimator.ofFloat(dot, "translationY", 0f, -size.toFloat()).apply {
                duration = 300
                // Start delays of 0, 100 and 200ms make the dots move as a wave.
                startDelay = i * 100L
                repeatMode = ValueAnimator.REVERSE
                // REVERSE with INFINITE repeats means 300ms up, then 300ms down, without end.
                repeatCount = ValueAnimator.INFINITE
            })
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Not attached yet while the view is being built.
        if (!isAttachedToWindow) return
        // isShown is false if any ancestor is hidden, so hiding a parent also stops the animation.
        if (isShown) start() else stop()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Covers a view that was already visible before it was attached.
        if (isShown) start()
    }

    override fun onDetachedFromWindow() {
        // Cancelled before detaching, so the animators do not keep running for a view that is off
        // screen.
        stop()
        super.onDetachedFromWindow()
    }

    private fun start() {
        // Skips animators that are already started, including any still in their start delay, so a
        // second start does not reset them.
        mAnimators.forEach { if (!it.isStarted) it.start() }
    }

    private fun stop() {
        // cancel stops each dot where it is. The next start runs it again from 0.
        mAnimators.forEach { it.cancel() }
    }
}
