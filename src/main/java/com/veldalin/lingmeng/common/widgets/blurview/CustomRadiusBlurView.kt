/*
 * Paints a translucent white rectangle with 10dp rounded corners over the view's whole area, and
 * redraws when setRealDecView is called.
 */
package com.veldalin.lingmeng.common.widgets.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆角毛玻璃背景：在 decView 上方画一层半透明圆角底
 */
class CustomRadiusBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var mDecView: View? = null
    private val mRadius = 10 * resources.displayMetrics.density
    /**
     * Alpha 0x66 is about 40% white.
     */
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66FFFFFF") }
    private val mRect = RectF()

    /**
     * 被模糊的背景视图
     */
    fun setRealDecView(decView: View?) {
        mDecView = decView
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle is reset on every draw, so it always matches the current size.
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint)
    }
}
