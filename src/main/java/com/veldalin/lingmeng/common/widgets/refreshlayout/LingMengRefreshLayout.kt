/*
 * Wraps SwipeRefreshLayout with the app's own listener type and plain calls to show the spinner,
 * end it and turn off pulling.
 */
package com.veldalin.lingmeng.common.widgets.refreshlayout

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * 下拉刷新布局：下拉时回调 RefreshListener，数据加载完后调用 setRefreshFinish
 */
class LingMengRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        SwipeRefreshLayout(context, attrs) {

    fun setOnRefreshListener(listener: RefreshListener?) {
        // Null clears the underlying listener. Otherwise each pull is forwarded to
        // RefreshListener.onRefresh.
        setOnRefreshListener(if (listener == null) null else OnRefreshListener { listener.onRefresh() })
    }

    /**
     * 显示刷新中，不回调监听器
     */
    fun setRefreshing() {
        isRefreshing = true
    }

    /**
     * 结束刷新
     */
    fun setRefreshFinish() {
        isRefreshing = false
    }

    /**
     * 是否禁止下拉刷新
     */
    fun setHideRefresh(hide: Boolean) {
        // A disabled layout ignores the pull gesture.
        isEnabled = !hide
    }
}
