/*
 * Turns off the list's own touch handling, so a finger drag does not scroll it, while scrolling
 * from code still works.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

/**
 *  禁用手动滑动
 */
open class NoTouchRecyclerView : RecyclerView {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : this(context, null)

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        return false
    }
}
