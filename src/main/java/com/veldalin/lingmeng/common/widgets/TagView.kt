/*
 * A one-line white text label on a rounded, translucent black background. Its methods change the
 * label's single GradientDrawable in place, so a colour change and a corner change made at
 * different times both stay in effect.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.veldalin.lingmeng.common.R

/**
 * 节目标签：圆角底色上的一段文字
 */
class TagView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private val density = resources.displayMetrics.density
    private val mBg = GradientDrawable()

    init {
        gravity = Gravity.CENTER
        maxLines = 1
        // A float passed to textSize is in sp.
        textSize = 10f
        setTextColor(Color.WHITE)
        mBg.setColor(Color.parseColor("#99000000"))
        mBg.cornerRadius = 8 * density
        background = mBg
        // 6dp at the sides and 1dp at top and bottom, truncated to whole pixels.
        setPadding((6 * density).toInt(), (1 * density).toInt(), (6 * density).toInt(), (1 * density).toInt())
    }

    /**
     * 标签内容
     */
    fun setData(tpl: String?) {
        // Null shows an empty tag.
        text = tpl ?: ""
    }

    /**
     * 节目卡片上的标签：左上和右下为圆角 (setProgramTag(true), or isProgramTag = true)
     */
    var isProgramTag = false
        set(value) {
            field = value
            setProgramTag(value)
        }

    /**
     * For a Boolean property named isProgramTag, Kotlin generates a JVM setter called
     * setProgramTag. This name keeps the function from clashing with it.
     */
    @JvmName("applyProgramTag")
    fun setProgramTag(isProgram: Boolean) {
        val r = 8 * density
        // cornerRadii holds x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. So true rounds only the top-left and bottom-right, and false rounds all four by
        // 8dp.
        mBg.cornerRadii = if (isProgram) floatArrayOf(r, r, 0f, 0f, r, r, 0f, 0f) else FloatArray(8) { r }
        background = mBg
    }

    /**
     * 推荐节目上的标签样式
     */
    fun initReCommTagCTV() {
        // Recolours the shared drawable, so the colour survives later setProgramTag calls.
        mBg.setColor(Color.parseColor("#FF5A7E"))
        background = mBg
    }

    /**
     * 文字前是否带一个热门图标
     */
    fun addTextImg(show: Boolean) {
        // A resource of 0 removes the start icon.
        setCompoundDrawablesWithIntrinsicBounds(if (show) R.drawable.corner_hot else 0, 0, 0, 0)
        compoundDrawablePadding = (2 * density).toInt()
    }
}
