/*
 * Draws a circular countdown: a gray ring, a colored arc that sweeps clockwise from the top, and
 * the remaining whole seconds centered inside. One ValueAnimator runs from 0 to 360 linearly over
 * totalCount seconds. Each update stores the angle, derives the remaining count, switches the arc
 * color near the end and invalidates so onDraw repaints. onMeasure must run before drawing,
 * because it fills in the center, radius and arc rectangle. Setting totalCount rebuilds the
 * animator without starting it, so statrt has to be called to run it.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.answeractivity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.LinearInterpolator

import com.veldalin.lingmeng.common.utils.DensityUtils

import kotlin.math.ceil
import kotlin.math.min
import kotlin.properties.Delegates

class CountDownView(context: Context?, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * Read only when a callback fires, so it can be assigned after the animator is built.
     */
    var countListener: CountDownInterface? = null
    private val grayPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val circlePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var animator: ValueAnimator? = null
    /**
     * Shared stroke width of the ring and the arc; onMeasure also uses it to inset the radius.
     */
    private val circleWidth: Int = DensityUtils.dp2px(4f)

    // Changing the total restarts the count from the new value
    var totalCount: Int by Delegates.observable(20) { _, _, newValue ->
        stop()
        currentCount = newValue
        // The fresh animator is built here but not started, so the count stays idle until statrt
        // is called.
        initAnimator()
    }
    /**
     * Displayed number; it starts equal to totalCount and is recomputed on every animator update.
     */
    private var currentCount: Int = totalCount

    private var centerPoint: Point = Point()
    /**
     * Swept angle in degrees, from 0 to 360, written by the update listener and read by onDraw.
     */
    private var degree = 0F
    private var radius = 0
    private val textSize = DensityUtils.sp2px(22f)
    private val normalColor = Color.parseColor("#9388DB")
    private val finalColor = Color.parseColor("#FF3088")
    private var rectf: RectF = RectF()
    private var textBounds: Rect = Rect()

    init {

        grayPaint.color = Color.parseColor("#DBDEE4")
        grayPaint.style = Paint.Style.STROKE
        grayPaint.strokeWidth = circleWidth.toFloat()

        circlePaint.color = normalColor
        circlePaint.style = Paint.Style.STROKE
        circlePaint.strokeWidth = circleWidth.toFloat()

        textPaint.color = Color.parseColor("#333333")
        textPaint.typeface = Typeface.DEFAULT_BOLD
        textPaint.textSize = textSize.toFloat()


        initAnimator()

    }

    private fun initAnimator() {
        animator = ValueAnimator.ofFloat(0F, 360F)
        // One second per count, for example 20 gives 20000 ms, so the 360 degree sweep is linear
        // in time.
        animator?.duration = (totalCount * 1000).toLong()
        animator?.interpolator = LinearInterpolator()
        animator?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                // Android also calls onAnimationEnd after a cancel, so stop or detaching while
                // running reports onEnd as well.
                countListener?.onEnd()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {
                countListener?.onStart()
            }
        })
        animator?.addUpdateListener {
            degree = it.animatedValue as Float
            // Rounding up keeps the start value visible: with totalCount 20, 1 degree gives
            // ceil(19.94) = 20, 180 gives 10, and 360 gives 0.
            currentCount = ceil(totalCount * (1 - degree / 360.0)).toInt()
            // With totalCount 20 this switches at 270 degrees; a total of 5 or less switches on
            // the first update.
            if (currentCount <= 5) {
                circlePaint.color = finalColor
            } else {
                circlePaint.color = normalColor
            }
            invalidate()
        }
    }

    fun statrt() {
        Log.i("DXC", "DXC  statrt")
        // Cancelling a running pass first makes start begin again at 0 degrees, and it delivers
        // onEnd to the listener.
        stop()
        animator?.start()
    }

    fun stop() {
        if (animator?.isRunning == true) {
            animator?.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // An unbounded side falls back to 50 raw pixels; the result is then squared to the smaller
        // side.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = 50
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = 50
        }
        val minSize = min(widthSize, heightSize)
        setMeasuredDimension(minSize, minSize)
        centerPoint.x = measuredWidth / 2
        centerPoint.y = measuredHeight / 2
        // Half the stroke is subtracted so the ring stays inside the bounds, for example 200 px
        // with a 12 px stroke gives radius 94.
        radius = min(measuredWidth / 2, measuredHeight / 2) - circleWidth / 2
        rectf.left = (centerPoint.x - radius).toFloat()
        rectf.top = (centerPoint.y - radius).toFloat()
        rectf.right = (centerPoint.x + radius).toFloat()
        rectf.bottom = (centerPoint.y + radius).toFloat()

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (canvas == null) {
            return
        }
        canvas.drawCircle(
            centerPoint.x.toFloat(),
            centerPoint.y.toFloat(),
            radius.toFloat(),
            grayPaint
        )
        // Starting at -90 puts the arc's origin at twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(rectf, -90f, degree, false, circlePaint)

        val text = currentCount.toString()
        textPaint.getTextBounds(text, 0, text.length, textBounds)
        // Centers the glyph bounds on the middle: top -30 and bottom 2 give a baseline 14 px below
        // the center.
        val baseY = -(textBounds.top + textBounds.bottom) / 2
        canvas.drawText(
            text,
            (rectf.left + rectf.right) / 2 - textPaint.measureText(text) / 2,
            (rectf.top + rectf.bottom) / 2 + baseY, textPaint
        )

    }

}
