/*
 * Animates a number shown as text from one value to another over one second. setNumberString
 * parses both strings as BigDecimal, and a ValueAnimator running from 0 to 1 drives the
 * interpolation on each frame. The animator is kept in a field so a new call or a detach can
 * cancel it.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.math.BigDecimal

/**
 * 数字从旧值滚动到新值的 TextView
 */
class NumberAnimTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var animator: ValueAnimator? = null

    /** 从 start 滚动到 end；不是数字时直接显示 end */
    fun setNumberString(start: String, end: String) {
        // Stops an earlier run so it no longer overwrites the text.
        animator?.cancel()
        val from = start.toBigDecimalOrNull()
        val to = end.toBigDecimalOrNull()
        // Non-numeric input or equal values show end as given, with no animation.
        if (from == null || to == null || from == to) {
            text = end
            return
        }
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = DURATION
            addUpdateListener {
                val fraction = BigDecimal(it.animatedFraction.toDouble())
                // The result takes end's scale. For example, 10 to 20.5 at fraction 0.5 gives
                // 15.25, which rounds half-up to 15.3.
                text = from.add(to.subtract(from).multiply(fraction)).setScale(to.scale(), BigDecimal.ROUND_HALF_UP).toPlainString()
            }
            start()
        }
    }

    /**
     * Cancels the running animation so it stops setting text on a detached view.
     */
    override fun onDetachedFromWindow() {
        animator?.cancel()
        super.onDetachedFromWindow()
    }

    companion object {
        const val DURATION = 1000L
    }
}
