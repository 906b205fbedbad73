/*
 * Load-more footer for the adapter library whose layout shows nothing, replacing the default
 * footer.
 */
package com.veldalin.lingmeng.common.widgets

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.veldalin.lingmeng.common.R

/**
 * 为了不显示loadmore 系统默认提供的而新建的新的类
 * 把它跟default关联
 * 这样就没有loadmore默认的效果了
 */
class EmptyLoadMoreView : LoadMoreView() {

    /**
     * 返回根布局（最外层布局）的id
     */
    override fun getLayoutId(): Int {
        return R.layout.view_empty_load_more
    }

    /**
     * Loading, end and failure states all point to the same view id, so every state looks the
     * same.
     */
    override fun getLoadingViewId(): Int {
        return R.id.empty_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.empty_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.empty_view
    }
}
