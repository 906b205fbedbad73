/*
 * Draws a filled disc, a thin ring just outside it and a progress arc starting at 12 o'clock, all
 * sized from the view's smaller side. Progress is pushed in from outside through mPostInvalidate,
 * which clamps it, notifies the listener on the calling thread and requests a redraw with
 * postInvalidate. onDraw reads progress and reverse on each frame.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆环进度条：底色圆、外圈和进度弧。进度从 0 到 1，reverse 时进度弧从满圈往回减少。
 */
class CircleBarView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val outsidePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val arcRect = RectF()
    private var progress = 0f
    private var reverse = false
    private var listener: OnAnimationListener? = null

    init {
        // Default colours, used until setColor is called.
        setColor(Color.DKGRAY, Color.YELLOW, Color.WHITE)
    }

    fun setColor(bgColor: Int, progressColor: Int, outsideColor: Int) {
        bgPaint.color = bgColor
        progressPaint.color = progressColor
        outsidePaint.color = outsideColor
        invalidate()
    }

    fun setReverse(reverse: Boolean) {
        this.reverse = reverse
        invalidate()
    }

    fun setOnAnimationListener(listener: OnAnimationListener?) {
        this.listener = listener
    }

    /** 设置进度(0 到 1)并重绘，到 1 时结束 */
    fun mPostInvalidate(progress: Float) {
        // Clamped, so 1.3 becomes 1 and -0.2 becomes 0; onFinish then fires on every call made at
        // 1, not just the first.
        this.progress = progress.coerceIn(0f, 1f)
        listener?.changeProgress(this.progress)
        if (this.progress >= 1f) {
            listener?.onFinish()
        }
        // postInvalidate lets this be called off the main thread.
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A 120-pixel side gives a 10-pixel arc, a 3.33-pixel ring and a disc radius of 50, with
        // the ring drawn at radius 55.
        val stroke = Math.min(width, height) / 12f
        progressPaint.strokeWidth = stroke
        outsidePaint.strokeWidth = stroke / 3
        val radius = Math.min(width, height) / 2f - stroke
        canvas.drawCircle(width / 2f, height / 2f, radius, bgPaint)
        canvas.drawCircle(width / 2f, height / 2f, radius + stroke / 2, outsidePaint)
        arcRect.set(width / 2f - radius, height / 2f - radius, width / 2f + radius, height / 2f + radius)
        // At progress 0.25, reverse sweeps 270 degrees and normal mode sweeps 90.
        val sweep = 360f * if (reverse) 1f - progress else progress
        canvas.drawArc(arcRect, -90f, sweep, false, progressPaint)
    }

    interface OnAnimationListener {
        /** 进度变化，interpolatedTime 从 0 到 1 */
        fun changeProgress(interpolatedTime: Float)

        fun onFinish()
    }
}
