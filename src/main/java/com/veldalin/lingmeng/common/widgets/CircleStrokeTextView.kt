/*
 * Gives a text view a pill-shaped background that changes with its state. Each measure pass
 * rebuilds a state list from three shape resources, rounding their corners to half the measured
 * height.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.widget.TextView

import com.veldalin.lingmeng.common.R

import org.jetbrains.anko.backgroundDrawable

/**
 * 产生这样的Drawable
 */
class CircleStrokeTextView(context: Context?, attrs: AttributeSet?) :
    TextView(context, attrs) {

    private fun drawBackground() {
        if (context != null) {
            val stateDrawableM = StateListDrawable()
            try {
                //不可用
                var unenableDrawable =
                    context.resources.getDrawable(R.drawable.bg_btn_stroke_unenable).mutate() as GradientDrawable
                // mutate() gives this drawable its own state, so the radius set here leaves other
                // users of the resource untouched; a height of 80 px gives a 40 px radius.
                unenableDrawable.cornerRadius = measuredHeight / 2f
                stateDrawableM.addState((intArrayOf(-android.R.attr.state_enabled)), unenableDrawable)
                //按压
                var pressedDrawable =
                    context.resources.getDrawable(R.drawable.bg_btn_stroke_pressed).mutate() as GradientDrawable
                pressedDrawable.cornerRadius = measuredHeight / 2f
                stateDrawableM.addState((intArrayOf(android.R.attr.state_pressed)), pressedDrawable)

                var defaultDrawable =
                    context.resources.getDrawable(R.drawable.bg_btn_stroke_default).mutate() as GradientDrawable
                defaultDrawable.cornerRadius = measuredHeight / 2f
                // The first matching entry wins, so disabled is checked before pressed, and this
                // empty state set, added last, matches any state.
                stateDrawableM.addState(intArrayOf(), defaultDrawable)
                backgroundDrawable = stateDrawableM
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Called after super so measuredHeight is current; if a resource is missing or not a
        // GradientDrawable, the old background stays.
        drawBackground()
    }
}
