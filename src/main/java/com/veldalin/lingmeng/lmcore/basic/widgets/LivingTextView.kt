/*
 * TextView that rebuilds a translucent rounded background after every measure pass, creating a new
 * GradientDrawable from the measured height each time.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.TextView

import org.jetbrains.anko.backgroundDrawable

class LivingTextView(context: Context?, attrs: AttributeSet?) :
    TextView(context, attrs) {

    private fun drawBackground() {
        if (context != null) {
            try {
                val gd = GradientDrawable()
                gd.setColor(Color.parseColor("#33000000"))
                //圆角半径是高度的一半
                gd.cornerRadius = (measuredHeight.toFloat()) / 2
                gd.setStroke(1, Color.parseColor("#33E9E9E9"))
                backgroundDrawable = gd
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Must run first so measuredHeight holds the new height before drawBackground reads it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        drawBackground()
    }
}
