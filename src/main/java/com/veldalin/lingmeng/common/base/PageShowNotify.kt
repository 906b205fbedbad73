/*
 * Contract for pages that report being shown or hidden and expose their init and showing flags.
 */
package com.veldalin.lingmeng.common.base

interface PageShowNotify {
    /**
     * 当页面被显示的时候，回调
     */
    fun onPageShow()

    /**
     * 当页面被隐藏的时候，回调
     */
    fun onPageHide()

    /**
     * 页面展现初始化完成
     */
    var isPageInit: Boolean

    /**
     * 页面当前为正在展现状态
     */
    var isShowPage:Boolean
}
