/*
 * Draws a circular progress ring: a full circle stroked in the background colour, then an arc
 * sweeping current/100 of 360 degrees from a chosen start angle. Layout attributes are read first,
 * and the two stroke paints are built from them. Progress changes either by setting `current`
 * directly or through startAnimProgress. startAnimProgress drives a reused ValueAnimator whose
 * updates write back through the `current` setter, so each step redraws and notifies the optional
 * listener. Detaching from the window cancels the animator and drops the listener.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.utils.DensityUtils

class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private lateinit var mBgPaint: Paint

    private lateinit var mProgressPaint: Paint
    private var mProgressWidth = 0F
    private var mStartAngle = 0F
    /**
     * Values 1 to 4 map to start angles of -180, -90, 0 and 90 degrees, measured clockwise from 3
     * o'clock; the attribute default 2 starts at the top. Any other value, including 0 when no
     * attributes are given, leaves mStartAngle at 0.
     */
    private var mLocationStart = 0//圆心起始角度
    private var mBgColor = Color.RED
    private var mProgressColor = Color.RED

    init {
        // initAttrs must run first, because initViews copies the width and colours into the paints
        // once and never refreshes them.
        initAttrs(attrs)
        initViews()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView)
            mLocationStart = array.getInt(R.styleable.CircleProgressView_location_start, 2)
            // Falls back to 4dp converted to pixels.
            mProgressWidth = array.getDimension(R.styleable.CircleProgressView_progress_width, DensityUtils.dp2px(4).toFloat())
            mProgressColor = array.getColor(R.styleable.CircleProgressView_progress_color, mProgressColor)
            mBgColor = array.getColor(R.styleable.CircleProgressView_progress_bg_color, mBgColor)
            array.recycle()
        }
    }

    private fun initViews() {
        mBgPaint = Paint()
        mBgPaint.isAntiAlias = true
        mBgPaint.strokeWidth = mProgressWidth
        mBgPaint.style = Paint.Style.STROKE
        mBgPaint.color = mBgColor
        mBgPaint.strokeCap = Paint.Cap.ROUND

        mProgressPaint = Paint()
        mProgressPaint.isAntiAlias = true
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.strokeWidth = mProgressWidth
        mProgressPaint.color = mProgressColor
        mProgressPaint.strokeCap = Paint.Cap.ROUND

        when (mLocationStart) {
            1 -> mStartAngle = -180F
            2 -> mStartAngle = -90F
            3 -> mStartAngle = 0F
            4 -> mStartAngle = 90F
        }
    }

    /**
     * Both sides take the smaller of the two spec sizes whatever the spec mode, so the view is
     * always square; a 300x200 spec measures 200x200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (width >= height) {
            width = height
        }
        setMeasuredDimension(width, width)
    }

    override fun onDraw(canvas: Canvas) {
        // Insets by half the stroke width so the outer edge of the stroke stays inside the view
        // bounds.
        val rect = RectF(mProgressWidth / 2, mProgressWidth / 2, width - mProgressWidth / 2, height - mProgressWidth / 2)
        // 背景
        //drawBg
        canvas.drawArc(rect, 0F, 360F, false, mBgPaint)
        // Integer math before toFloat truncates: 37 gives 37*360/100 = 133 degrees, not 133.2.
        // Values above 100 sweep past a full turn.
        val angle = (mCurrent * 360 / 100).toFloat()
        canvas.drawArc(rect, mStartAngle, angle, false, mProgressPaint)
    }

    private var mCurrent = 0//当前进度
    private var mAnimator: ValueAnimator? = null
    /**
     * 当前传入进度
     */
    private var mTCurrent = -1
    var current: Int
        get() = mCurrent
        set(progress) {
            // Ignores an unchanged value, and any value at or above the current one once current
            // has reached 100. For example, from 100 a request for 120 is dropped, but a request
            // for 50 is applied.
            if (100 <= mCurrent && progress >= mCurrent || mCurrent == progress) {
                return
            } else {
                mCurrent = progress
            }
            invalidate()
            mOnAnimProgressListener?.valueUpdate(progress)
        }
    private var mOnAnimProgressListener: OnAnimProgressListener? = null

    interface OnAnimProgressListener {
        fun valueUpdate(progress: Int)
    }

    /**
     * 开始动画
     *
     * @param progress 绘制的进度
     * @param time     动画时长
     */
    fun startAnimProgress(progress: Int, time: Int) {
        // Uses the same guard as the setter, so no animation starts for a value that would be
        // rejected.
        if (current == progress || 100 <= current && progress >= current) {
            return
        }
        // The animator is reused; clearing its update listeners before adding a new one stops
        // earlier listeners from stacking up and each writing `current`.
        val animator = mAnimator ?: ValueAnimator()
        //复用已有的animator
        mAnimator = animator
        // Starts from the value shown now, so a call made mid-animation carries on from where the
        // ring is.
        animator.setIntValues(current, progress)
        animator.duration = time.toLong()
        animator.interpolator = LinearInterpolator()
        animator.removeAllUpdateListeners()
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            if (mTCurrent != value) {
                // Assigning through the setter keeps the guard, the redraw and the listener
                // callback on every animated step.
                current = value
            }
        }
        animator.start()
    }

    fun cancel() {
        // Stops at the value reached so far; the animator is kept for reuse.
        mAnimator?.let {
            it.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Releasing the animator stops updates to a detached view; a later startAnimProgress
        // creates a new one. The listener is cleared as well and has to be set again after
        // reattaching.
        mAnimator?.let {
            it.cancel()
            it.removeAllUpdateListeners()
            mAnimator = null
        }
        mOnAnimProgressListener = null;
    }

    fun setOnAnimProgressListener(onAnimProgressListener: OnAnimProgressListener) {
        mOnAnimProgressListener = onAnimProgressListener
    }

}
