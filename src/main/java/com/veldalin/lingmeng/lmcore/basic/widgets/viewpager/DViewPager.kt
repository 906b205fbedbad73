/*
 * ViewPager whose page-change animation can run for a fixed duration. The init block swaps
 * ViewPager's private mScroller for a DurationScroller. setPageChangeDuration sets the time that
 * scroller forces on each scroll.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Interpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * 可以设置翻页时长的 ViewPager
 */
class DViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private val scroller = DurationScroller(context)

    init {
        // ViewPager 的翻页动画由它内部的 Scroller 完成，换成可以指定时长的 Scroller
        try {
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(this, scroller)
        } catch (e: Exception) {
            // If the field cannot be found or set, the stock scroller stays and
            // setPageChangeDuration has no effect.
            e.printStackTrace()
        }
    }

    /** 翻一页所用的时间(毫秒) */
    fun setPageChangeDuration(duration: Int) {
        scroller.pageDuration = duration
    }

    private class DurationScroller(context: Context) : Scroller(context, Interpolator { t ->
        val x = t - 1f
        /**
         * (t - 1)^5 + 1 starts fast and settles gently; for example, t = 0.5 gives 0.96875.
         */
        x * x * x * x * x + 1f
    }) {
        var pageDuration = 0

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            // A pageDuration of 0 or less keeps the duration that ViewPager computed.
            super.startScroll(startX, startY, dx, dy, if (pageDuration > 0) pageDuration else duration)
        }
    }
}
