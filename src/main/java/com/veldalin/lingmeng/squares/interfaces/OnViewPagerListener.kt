package com.veldalin.lingmeng.squares.interfaces

/**
 * 整页滑动列表的页面回调
 */
interface OnViewPagerListener {
    fun onInitComplete()

    /**
     * @param isNext true when the list moved on to the next page
     */
    fun onPageRelease(isNext: Boolean, position: Int)

    /**
     * @param isBottom true on the last page
     */
    fun onPageSelected(position: Int, isBottom: Boolean)
}
