/*
 * Image view that loops an animation by stepping its drawable level. startInfiniteAnimator drives
 * setImageLevel through levels each cycle, and window detach and reattach cancel and restart the
 * stored animator.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

class LevelImageView : AppCompatImageView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Calls with the current level return early, so repeated animator values cause no redundant
     * drawable update.
     */
    override fun setImageLevel(level: Int) {
        //在级别不变的情况下 不刷新视图
        if (imageLevel == level)
            return
        super.setImageLevel(level)
        imageLevel = level
    }

    var imageLevel = 0
        private set


    fun startInfiniteAnimator(levelCount: Int, singleDuration: Long) {
        mAnimation?.cancel()
        // The animator finds the public setImageLevel by the "imageLevel" name; e.g. levelCount 8
        // with 800 ms steps through levels 1 to 8 every 800 ms, never 0.
        val animator = ObjectAnimator.ofInt(this, "imageLevel", 1, levelCount)
        animator.apply {
            duration = singleDuration
            interpolator = LinearInterpolator()
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
        }
        mAnimation = animator
        animator.start()
    }

    private var mAnimation: ObjectAnimator? = null


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mAnimation?.cancel()
    }

    /**
     * Restarting begins again from level 1.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAnimation?.start()
    }
}
