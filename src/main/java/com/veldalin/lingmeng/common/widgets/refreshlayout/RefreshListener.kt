/*
 * The single callback LingMengRefreshLayout forwards each pull to.
 */
package com.veldalin.lingmeng.common.widgets.refreshlayout

/**
 * 下拉刷新回调
 */
interface RefreshListener {
    fun onRefresh()
}
