/*
 * Base activity that gives screens a dialog spinner and full-page loading, error and empty states
 * tied to a BaseQuickAdapter. initViews creates CommonUiUtil only when isConfigCommonView returns
 * true, then hands off to prepareViews. Without that helper, the page-state methods only clear
 * adapter data. Error and empty views are built once, detached from any old parent, and set as the
 * adapter's empty view. Subclasses supply the adapter, the retry action, and the empty message and
 * image.
 */
package com.veldalin.lingmeng.lmcore.basic.controllers

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseViewContorller
import com.veldalin.lingmeng.common.base.dialog.CommonLoadingDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.utils.CommonUiUtil
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.lmcore.R

import java.util.ArrayList

abstract class BaseViewActivity : BaseActivity(), BaseViewContorller {
    protected var uiUtil: CommonUiUtil? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate, so an override acts before any setup that the parent
        // onCreate performs.
        changeTitleBarStyle()
        super.onCreate(savedInstanceState)
    }

    open fun changeTitleBarStyle() {

    }

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        if (isConfigCommonView()) {
            uiUtil = CommonUiUtil()
        }
        prepareViews(rootView, savedInstanceState)
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {

    }

    /**
     * The dialog is created on its first show and reused afterwards, and the hide method dismisses
     * that same instance.
     */
    private val loadingDialog: CommonLoadingDialog by lazy {
        CommonLoadingDialog()
    }

    override fun showDialogLoadingView() {
        loadingDialog?.show(supportFragmentManager, "CommonLoadingDialog")
    }

    override fun hideDialogLoadingView() {
        loadingDialog?.dismiss()
    }


    open fun showLoadingView() {
        this.findViewById<ViewGroup>(android.R.id.content)?.let {
            showLoadingView(it)
        }
    }

    override fun showLoadingView(rootView: ViewGroup) {
        uiUtil?.showLoadingView(this, rootView)
    }

    override fun hideLoadingView() {
        uiUtil?.loadingView?.hide()
    }

    /**
     * With isPull true, an empty or null list shows the error view if the request failed and the
     * empty view otherwise. A non-empty list shows the empty view only if isEmptyData is true, and
     * otherwise nothing changes. With isPull false, the adapter's load-more footer is updated
     * instead. For example, isRequestError=false calls nextEmpty, which marks the list as ended.
     */
    override fun showErrorView(datas: List<*>?, isRequestError: Boolean, isEmptyData: Boolean, isPull: Boolean) {
        if (isPull) {
            if (datas == null || datas.isEmpty()) {
                if (isRequestError) {
                    //网络错误
                    showNetWorkErrorView()
                } else {
                    //显示空
                    showEmptyView()
                }
            } else if (isEmptyData) {
                showEmptyView()
            }
        } else {
            //下拉加载时
            if (isRequestError) {
                //请求错误
                nextError()
            } else {
                nextEmpty()
            }
        }

    }

    override fun showNetWorkErrorView() {
        // Clearing the rows leaves the adapter with no data, so the empty view assigned below is
        // what it displays.
        getAdapter()?.replaceData(ArrayList())
        uiUtil?.apply {
            if (errorView == null) {
                // The error view is built once and reused on later calls.
                setErrorView(this@BaseViewActivity, 0, "")
            }
            val view = errorView?.findViewById<View>(R.id.tv_reload)
            // The listener is set again on each call. Reload does nothing unless onClickRetry is
            // overridden.
            view?.setOnClickListener {
                onClickRetry()
            }
            // A View can have only one parent, so the cached view is detached before it is
            // attached to the adapter again.
            LMUtils.removeParent(errorView)
            errorView?.let {
                getAdapter()?.emptyView = it
            }

        }
    }

    override fun showEmptyView() {
        getAdapter()?.replaceData(ArrayList())
        uiUtil?.apply {
            if (emptyView == null) {
                // getEmptyMsg and getEmptyImage are read only when the view is first built. Later
                // changes to them do not reach the cached view.
                setEmptyView(this@BaseViewActivity, 0, getEmptyMsg(), getEmptyImage())
            }

            LMUtils.removeParent(emptyView)
            emptyView?.let {
                getAdapter()?.emptyView = it
            }
        }
    }

    /**
     * Because this returns false by default, uiUtil stays null, and the loading, error and empty
     * page views are skipped unless a subclass overrides it.
     */
    open override fun isConfigCommonView(): Boolean {
        return false
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        return null
    }

    override fun onClickRetry() {

    }

    override fun getEmptyMsg(): String {
        return getString(R.string.default_msg)
    }

    @DrawableRes
    open override fun getEmptyImage(): Int = R.mipmap.empty_data_03

    override fun nextEmpty() {
        getAdapter()?.loadMoreEnd()
    }

    override fun nextError() {
        getAdapter()?.loadMoreFail()
    }
}
