/*
 * Defers lazyLoadData until the view exists and the fragment is visible. lazyLoad checks both
 * flags on view creation and on each visibility change. Destroying the view clears the flags, so a
 * new view loads again.
 */
package com.veldalin.lingmeng.common.base

import android.os.Bundle
import android.view.View

/**
 * 懒加载 Fragment：视图已创建且对用户可见时，lazyLoadData 只调用一次(视图重建后再调用一次)
 */
abstract class BaseLazyFragment : BaseFragment() {

    /**
     * 当前是否对用户可见
     */
    protected var visibleToUser: Boolean = false

    /**
     * 是否已经加载过数据
     */
    protected var mHasLoadedOnce: Boolean = false

    /**
     * 视图是否已经初始化
     */
    private var isPrepared: Boolean = false

    /**
     * 加载数据，视图初始化之后、第一次可见时调用
     */
    abstract fun lazyLoadData()

    /**
     * 每次变为可见时调用
     */
    open fun onVisible() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isPrepared = true
        // Outside a ViewPager setUserVisibleHint is never called and the hint stays true.
        visibleToUser = userVisibleHint
        lazyLoad()
    }

    /**
     * onVisible runs on every visible hint, before the one-time load check.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            onVisible()
            lazyLoad()
        }
    }

    private fun lazyLoad() {
        if (!isPrepared || !visibleToUser || mHasLoadedOnce) return
        // Marked before loading, so later hints return early.
        mHasLoadedOnce = true
        lazyLoadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isPrepared = false
        mHasLoadedOnce = false
    }
}
