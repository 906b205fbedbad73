/*
 * Draws five stars in a row and lets a tap set the rating. setRating clamps the value and redraws.
 * onDraw rebuilds one shared Path per star, lighting each star whose index is below the rating.
 * onTouchEvent turns the point where the finger lifts into a star number, stores it and calls
 * performClick, so a click listener can read the new value with getRating.
 */
package com.veldalin.lingmeng.common.widgets.ratingstar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * 五星评分：点按第 n 颗星评 n 分，点击后回调 OnClickListener
 */
class RatingStarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val mStarCount = 5
    private var mRating = 0f
    private var mEnableSelect = true
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mStar = Path()

    fun setRating(rating: Float) {
        // Kept within 0..5, so 7 becomes 5 and -1 becomes 0.
        mRating = rating.coerceIn(0f, mStarCount.toFloat())
        invalidate()
    }

    fun getRating(): Float = mRating

    fun setEnableSelectRating(enable: Boolean) {
        mEnableSelect = enable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 24 dp per star: at density 3 a cell is 72 px, so the wish is 360 by 72.
        // resolveSize lets the parent's spec override it.
        val size = (24 * resources.displayMetrics.density).toInt()
        setMeasuredDimension(resolveSize(size * mStarCount, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cell = width.toFloat() / mStarCount
        // The star is 90% of half the smaller of cell width and height: width 360 and height 72
        // give cells of 72 and a radius of 32.4.
        val r = min(cell, height.toFloat()) / 2 * 0.9f
        for (i in 0 until mStarCount) {
            // A fractional rating lights the whole next star: 2.3 lights stars 0, 1 and 2.
            mPaint.color = if (i < mRating) Color.parseColor("#FFBE00") else Color.parseColor("#DDDDDD")
            mStar.reset()
            for (p in 0 until 10) {
                // Ten points, 36 degrees apart, alternate between the outer radius (even p) and an
                // inner radius of 45% (odd p).
                val radius = if (p % 2 == 0) r else r * 0.45f
                // Subtracting 90 degrees starts the first point straight up from the cell centre.
                val angle = Math.PI / 5 * p - Math.PI / 2
                val x = cell * i + cell / 2 + (radius * cos(angle)).toFloat()
                val y = height / 2f + (radius * sin(angle)).toFloat()
                if (p == 0) mStar.moveTo(x, y) else mStar.lineTo(x, y)
            }
            mStar.close()
            canvas.drawPath(mStar, mPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With selection off the event is not consumed, so touches pass on.
        if (!mEnableSelect) return false
        if (event.action == MotionEvent.ACTION_UP) {
            // The star number is x over the cell width, rounded up: x 100 with 72 px cells gives
            // ceil(1.39) = 2. x 0 gives 0 and is raised to 1, and taps past the right edge are
            // clamped to 5 by setRating.
            setRating(ceil(event.x / (width.toFloat() / mStarCount)).coerceAtLeast(1f))
            performClick()
        }
        // Consuming every event, ACTION_DOWN included, keeps the gesture here so that ACTION_UP
        // arrives.
        return true
    }
}
