/*
 * Draws its drawable so that the drawable's middle sits at the middle of the text's
 * ascent-to-descent band.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * 和文字竖直居中对齐的图片
 */
class CenterAlignImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment) {

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val drawable = drawable
        val fm = paint.fontMetricsInt
        // With y 100, ascent -40 and descent 10, the text's middle is 85, so a 30-pixel drawable
        // starts at 70; integer division drops any half pixel.
        val transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2
        // Save and restore keep the translate from shifting whatever is drawn after the span.
        canvas.save()
        canvas.translate(x, transY.toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
