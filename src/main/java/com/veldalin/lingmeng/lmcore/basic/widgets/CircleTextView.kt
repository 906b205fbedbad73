/*
 * Gives a TextView a pill-shaped background that changes with its state. After each measure it
 * loads three gradient drawables, for disabled, pressed and default, sets each corner radius to
 * half the measured height, and installs them in a StateListDrawable. The radius depends on the
 * measured height, so the background is rebuilt on every measure pass.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.TextView

import com.veldalin.lingmeng.lmcore.R

import org.jetbrains.anko.backgroundDrawable

/**
 * 圆角
 */
class CircleTextView(context: Context, attrs: AttributeSet?) :
        TextView(context, attrs) {
    private fun drawBackground() {
        if (context != null) {
            val drawable = StateListDrawable()
            try {
                var back = context.resources.getDrawable(R.drawable.bg_btn_solid_unenable)
                var gradient =back as GradientDrawable
                // mutate stops the radius change from reaching other drawables loaded from the
                // same resource.
                gradient.mutate()
                gradient.cornerRadius = measuredHeight.toFloat() / 2
                // StateListDrawable picks the first matching entry. The empty state set matches
                // everything, so it must be added last, and the disabled entry comes first so it
                // wins over pressed.
                drawable.addState(intArrayOf(-android.R.attr.state_enabled), gradient)
                //Pressed state
                back = context.resources.getDrawable(R.drawable.bg_btn_solid_pressed)
                gradient = back as GradientDrawable
                gradient.mutate()
                gradient.cornerRadius = measuredHeight.toFloat() / 2
                drawable.addState(intArrayOf(android.R.attr.state_pressed), gradient)
                back = context.resources.getDrawable(R.drawable.bg_btn_solid_default)
                gradient = back as GradientDrawable
                gradient.mutate()
                gradient.cornerRadius = measuredHeight.toFloat() / 2
                drawable.addState(intArrayOf(), gradient)
                backgroundDrawable = drawable
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Called after super so that measuredHeight already holds the new height.
        drawBackground()
    }
}
