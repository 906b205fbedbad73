/*
 * Replaces the smooth scroll of LinearLayoutManager with a CustomLinearSmoothScroller aimed at the
 * requested position.
 */
package com.veldalin.lingmeng.common.widgets

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 平滑滚动速度固定(CustomLinearSmoothScroller)的 LinearLayoutManager
 */
class CustomLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // A new scroller is made per call. startSmoothScroll stops any scroll already running.
        val scroller = CustomLinearSmoothScroller(recyclerView.context)
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
