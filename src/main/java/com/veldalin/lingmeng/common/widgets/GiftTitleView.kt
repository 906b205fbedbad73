/*
 * Builds a horizontal tab title in code: the text, a 6dp red dot and a 1dp by 12dp divider, in
 * that order and centred vertically. Callers set the text and font and toggle the dot and divider.
 * setSelected switches the text between full white and the 60%-alpha white it starts with.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 礼物面板标签：文字、新内容小红点、右侧分隔线；选中时文字变亮
 */
class GiftTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val mContent = TextView(context)
    private val mDot = View(context)
    private val mLine = View(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        val density = resources.displayMetrics.density
        // Sizes are dp converted to px with the display density. For example, 12dp at density 3
        // gives 36px.
        val pad = (12 * density).toInt()
        mContent.setPadding(pad, 0, (2 * density).toInt(), 0)
        mContent.textSize = 14f
        mContent.setTextColor(Color.parseColor("#99FFFFFF"))
        addView(mContent, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        mDot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.RED)
        }
        val dot = (6 * density).toInt()
        // A right margin of half the text padding, 6dp, separates the dot from the divider.
        addView(mDot, LayoutParams(dot, dot).apply { rightMargin = pad / 2 })
        mLine.setBackgroundColor(Color.parseColor("#33FFFFFF"))
        addView(mLine, LayoutParams((1 * density).toInt(), (12 * density).toInt()))
    }

    fun setContent(content: String?) {
        mContent.text = content
    }

    fun setTextType(typeface: Typeface) {
        mContent.typeface = typeface
    }

    fun showDot(show: Boolean) {
        // INVISIBLE keeps the dot's space, so the text does not shift when the dot appears or
        // goes.
        mDot.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun showLine(show: Boolean) {
        mLine.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The unselected colour must match the one set in init.
        mContent.setTextColor(if (selected) Color.WHITE else Color.parseColor("#99FFFFFF"))
    }
}
