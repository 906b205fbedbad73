/*
 * Debounces BaseQuickAdapter child clicks: the inherited onItemChildClick calls the subclass's
 * onNoDoubleAdapterChildClick only when enough time has passed.
 */
package com.veldalin.lingmeng.common.suger

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

import java.util.Calendar

/**
 * Ignores child clicks that follow the previous accepted one within MIN_CLICK_DELAY_TIME milliseconds.
 */
abstract class NoDoubleAdapterChildClickListener : BaseQuickAdapter.OnItemChildClickListener {
    private var lastClickTime: Long = 0
    private val MIN_CLICK_DELAY_TIME = 500

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val currentTime = Calendar.getInstance().timeInMillis
        // For example, after a click accepted at 1000 ms, a click at 1400 gives 400 < 500 and is
        // dropped without resetting lastClickTime, so a click at 1500 is accepted.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime
            onNoDoubleAdapterChildClick(adapter, view, position)
        }
    }

    abstract fun onNoDoubleAdapterChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)

}
