/*
 * Keeps a single line scrolling as a marquee without real focus: init sets marquee mode and
 * selects the view, and isFocused always answers true.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 一行跑马灯文字：不需要获得焦点也一直滚动
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        setSingleLine()
        ellipsize = TextUtils.TruncateAt.MARQUEE
        // -1 repeats the scroll without limit.
        marqueeRepeatLimit = -1
        isSelected = true
    }

    override fun isFocused(): Boolean = true
}
