/*
 * Stands a horizontal seek bar on its side. It swaps width and height in the measure and size
 * callbacks and rotates the canvas before drawing. Touches are turned into progress directly from
 * their y position instead of going through the base class.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * 竖直的拖动条：最上面是最大值，最下面是 0
 */
class VertiacalSeekBar3(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // Passes swapped sizes so the base class lays the track out along the view's height.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        // Swaps the horizontal measurement back so the view takes the tall box.
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(c: Canvas) {
        // Rotating by -90 degrees and then shifting by -height maps the horizontal track onto the
        // tall view, with progress growing upward.
        c.rotate(-90f)
        c.translate(-height.toFloat(), 0f)
        super.onDraw(c)
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        // Re-runs the swapped size pass after every progress change.
        onSizeChanged(width, height, 0, 0)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // Measures the fraction from the bottom. In a 200 px bar, y=50 gives 0.75, so max
                // 100 yields progress 75. max(1, height) avoids dividing by zero before layout.
                val fraction = 1f - event.y / Math.max(1, height)
                progress = (max * fraction.coerceIn(0f, 1f)).toInt()
            }
        }
        return true
    }
}
