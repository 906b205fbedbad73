/*
 * Draws the text with a vertical linear gradient from the view's top to its bottom, rebuilding the
 * shader on every draw so it follows the current height and colors.
 */
package com.veldalin.lingmeng.lmcore.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 文字从上到下渐变的 TextView：颜色 mColorArray，位置 mPositionArray(可为空，均匀分布)
 */
class GradientTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    var mColorArray: IntArray? = null
    var mPositionArray: FloatArray? = null

    override fun onDraw(canvas: Canvas) {
        val colors = mColorArray
        // A gradient needs at least two colors; with null or a single color the shader is cleared
        // and the text keeps its plain color.
        paint.shader = if (colors != null && colors.size > 1) {
            LinearGradient(0f, 0f, 0f, height.toFloat(), colors, mPositionArray, Shader.TileMode.CLAMP)
        } else {
            null
        }
        super.onDraw(canvas)
    }
}
