/*
 * ViewPager that can be frozen against touch. While noScroll is true, both touch hooks return
 * false, so swipes neither intercept nor move pages. setCurrentItem still changes pages from code.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * 跟随另一个 ViewPager 滚动的 ViewPager(例如背景)：setNoScroll(true) 时用户不能滑动它
 */
class LinkedViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private var noScroll = false

    fun setNoScroll(noScroll: Boolean) {
        this.noScroll = noScroll
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !noScroll && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = !noScroll && super.onTouchEvent(ev)
}
