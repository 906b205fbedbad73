/*
 * Draws outlined text by painting the text twice in onDraw. The normal pass comes first, then the
 * paint is switched to a 2 px round stroke and the text is drawn again in strokeColor over it.
 * Afterwards the fill style, a fake bold and the original text colour are restored, and the next
 * draw starts from those settings. setStrokeColor does not redraw, so the colour applies from the
 * next draw.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

import androidx.core.content.ContextCompat

class MagicTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : TextView(context, attrs, defStyle) {

    /**
     * 文字描边的颜色
     */
    private var strokeColor: Int = 0


    init {
        strokeColor = ContextCompat.getColor(context, android.R.color.white)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val textColor = currentTextColor
        paint.isAntiAlias = true
        paint.isDither = true
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = 2f
        this.setTextColor(strokeColor)
        super.onDraw(canvas)

        paint.style = Paint.Style.FILL
        paint.isFakeBoldText = true
        this.setTextColor(textColor)
    }

    fun getStrokeColor(): Int {
        return strokeColor
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

}
