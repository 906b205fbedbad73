/*
 * Draws a progress line that runs clockwise along the view's border from the top-left corner. Its
 * length is the current-to-maximum ratio of the border's total length, recomputed on every draw.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.util.AttributeSet
import android.view.View

/**
 * 沿方框边走的进度条：从左上角顺时针画到 当前进度/最大进度
 */
class SquareProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var mMaxProgress = 100
    private var mCurProgress = 0
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3 * resources.displayMetrics.density
        // The stroke is 3dp wide.
        color = Color.parseColor("#FFBE00")
    }
    private val mBorder = Path()
    private val mProgress = Path()

    fun setMaxProgress(max: Int) {
        mMaxProgress = max
        invalidate()
    }

    fun setCurProgress(progress: Int) {
        mCurProgress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The border is inset by half the stroke, so the full line width stays inside the view.
        // For example, 3dp at density 2 is 6px, an inset of 3px.
        val s = mPaint.strokeWidth / 2
        // The border is rebuilt on each draw so it follows size changes.
        mBorder.reset()
        mBorder.moveTo(s, s)
        mBorder.lineTo(width - s, s)
        mBorder.lineTo(width - s, height - s)
        mBorder.lineTo(s, height - s)
        mBorder.close()
        val measure = PathMeasure(mBorder, false)
        // For example, 30 of 120 gives 0.25. Values outside 0 to max are clamped, and a max of 0
        // or less draws nothing.
        val fraction = if (mMaxProgress > 0) (mCurProgress.toFloat() / mMaxProgress).coerceIn(0f, 1f) else 0f
        mProgress.reset()
        // Copies the first part of the border. At 0.25 on a square view this is exactly the top
        // edge.
        measure.getSegment(0f, measure.length * fraction, mProgress, true)
        canvas.drawPath(mProgress, mPaint)
    }
}
