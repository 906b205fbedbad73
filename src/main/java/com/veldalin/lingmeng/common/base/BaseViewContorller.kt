/*
 * Contract for screens with shared loading, empty and error views. Implementers supply the list
 * adapter, empty-state image and message, and their own view setup.
 */
package com.veldalin.lingmeng.common.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter

interface BaseViewContorller {

    fun hideDialogLoadingView()

    fun showDialogLoadingView()

    fun hideLoadingView()

    fun getAdapter(): BaseQuickAdapter<*, *>?

    fun getEmptyImage(): Int

    fun getEmptyMsg(): String


    /**
     * 是否配置公用view
     * false: 公共View控制器 只负责异常展示 采用自定义view模块
     */
    fun isConfigCommonView(): Boolean


    /**
     * 准备Views
     */
    fun prepareViews(rootView: View, savedInstanceState: Bundle?)

    /**
     * Every argument has a default, so a bare call means no data, no request error, not empty, and
     * a pull.
     */
    fun showErrorView(datas: List<*>?=null, isRequestError: Boolean = false, isEmptyData: Boolean = false, isPull: Boolean = true)

    /**
     * 显示空白页
     */
    fun showEmptyView()

    /**
     * 显示失败页
     */
    fun showNetWorkErrorView()

    fun showLoadingView(rootView: ViewGroup)

    fun nextEmpty() {}

    fun nextError() {}

    /**
     * 点击重试按钮回调
     */
    fun onClickRetry() {}

}
