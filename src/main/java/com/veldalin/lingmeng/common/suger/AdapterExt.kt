package com.veldalin.lingmeng.common.suger

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * An item click handler that drops the second of two quick clicks.
 */
fun BaseQuickAdapter<*, *>.onAdapterClickNew(action: (BaseQuickAdapter<*, *>?, View, Int) -> Unit) {
    var lastClickTime = 0L
    setOnItemClickListener { adapter, view, position ->
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= 500) {
            lastClickTime = now
            action(adapter, view ?: return@setOnItemClickListener, position)
        }
    }
}

/**
 * A child view click handler that drops the second of two quick clicks.
 */
fun BaseQuickAdapter<*, *>.onAdapterChildClickNew(action: (BaseQuickAdapter<*, *>?, View, Int) -> Unit) {
    onItemChildClickListener = object : NoDoubleAdapterChildClickListener() {
        override fun onNoDoubleAdapterChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            action(adapter, view ?: return, position)
        }
    }
}
