/*
 * Provides a base fragment that shows list status pages (loading, empty, network error, load-more
 * end or failure) and reports page show and hide events. It can also refresh the list after the
 * page has been away long enough. initViews marks the page initialised and creates uiUtil only
 * when isConfigCommonView is true. It then calls prepareViews and reports the first show or hide
 * through monitorPageStatus. Status pages go through the adapter from getAdapter(), so they take
 * effect only when a subclass returns one. With isStartRefreshTime on, leaving the page stamps
 * lastShowTime, and coming back calls checkRefresh, which calls refreshList once the time away
 * exceeds refreshTime.
 */
package com.veldalin.lingmeng.common.base

import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.R
import com.veldalin.lingmeng.common.base.dialog.CommonLoadingDialog
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.utils.CommonUiUtil
import com.veldalin.lingmeng.common.utils.LMUtils

/**
 *@描述    此Fragment作用于配合View使用。
 * 若使用此类，一定配合 #isConfigCommonView 方法一起使用。
 */
abstract class BaseViewFragment : BaseLazyFragment(), BaseViewContorller, PageShowNotify {
    /**
     * Set true in initViews and false in onDestroyView; monitorPageStatus does nothing while it is
     * false.
     */
    override var isPageInit: Boolean = false
    //是否启动前台刷新时间
    protected var isStartRefreshTime: Boolean = false
        /**
         * The JVM setter is renamed because the default setter for an is-prefixed property would
         * be setStartRefreshTime and clash with the method below.
         */
        @JvmName("setIsStartRefreshTime") set

    protected fun setStartRefreshTime(start: Boolean) {
        isStartRefreshTime = start
    }

    /**
     * Milliseconds, compared in checkRefresh against differences of SystemClock.elapsedRealtime.
     */
    protected var refreshTime: Long = 0
        /**
         * Renamed for the same reason: the default setter setRefreshTime would clash with the
         * method below.
         */
        @JvmName("setRefreshTimeValue") set

    protected fun setRefreshTime(time: Long) {
        refreshTime = time
    }

    //记录上次进入前台的时间
    private var lastShowTime: Long = 0
    //页面加载框
    private val loadingDialog by lazy {
        CommonLoadingDialog()
    }
    //初始化 UI 控制工具类
    protected var uiUtil: CommonUiUtil? = null

    /**
     * 此方法谨慎重写。若必须重写，重写方法中请务必调用super，以便初始化UI工具类
     *
     * 当子类 重写 isConfigCommonView (return true) '请调用super' 否则 uiUtil 为空，会有NPE
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        isPageInit = true

        // Without a uiUtil, the uiUtil parts of the status methods are skipped through their
        // null-safe calls.
        uiUtil = if (isConfigCommonView()) {
            CommonUiUtil()
        } else {
            null
        }
        prepareViews(rootView, savedInstanceState)

        // Runs after prepareViews so subclass views exist before the first onPageShow or
        // onPageHide.
        monitorPageStatus()
    }

    /**
     * 初始化 view
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {

    }

    override fun showDialogLoadingView() {
        // Returns without showing anything when the fragment has no FragmentManager.
        val fm = fragmentManager ?: return
        loadingDialog.show(fm, "CommonLoadingDialog")
    }

    override fun hideDialogLoadingView() {
        loadingDialog.dismiss()
    }

    override fun showLoadingView(rootView: ViewGroup) {
        uiUtil?.showLoadingView(context, rootView)
    }

    override fun hideLoadingView() {
        uiUtil?.loadingView?.hide()
    }

    override fun nextEmpty() {
        getAdapter()?.loadMoreEnd()
    }

    override fun nextError() {
        getAdapter()?.loadMoreFail()
    }

    override fun getEmptyMsg(): String {
        return this@BaseViewFragment.getString(R.string.default_msg)
    }

    override fun getEmptyImage(): Int {
        return R.mipmap.empty_data_03
    }

    override fun showNetWorkErrorView() {
        // Clearing the data first lets the adapter fall back to the empty view set below.
        getAdapter()?.replaceData(arrayListOf())
        uiUtil?.let { u ->
            if (u.errorView == null) {
                u.setErrorView(activity, 0, "")
            }
            u.errorView?.findViewById<View>(R.id.tv_reload)?.setOnClickListener { _ ->
                onClickRetry()
            }
            // An Android view can have only one parent, so the cached view is detached before
            // being handed to the adapter again.
            LMUtils.removeParent(u.errorView)
            u.errorView?.let { e ->
                getAdapter()?.setEmptyView(e)
            }
        }
    }

    override fun onClickRetry() {

    }

    override fun showEmptyView() {
        getAdapter()?.replaceData(arrayListOf())

        uiUtil?.let { u ->
            if (u.emptyView == null) {
                // The message and image are read only while emptyView is null, so later changes to
                // getEmptyMsg or getEmptyImage do not reach a view already built.
                u.setEmptyView(activity, 0, getEmptyMsg(), getEmptyImage())
            }
            LMUtils.removeParent(u.emptyView)
            u.emptyView?.let { e ->
                getAdapter()?.setEmptyView(e)
            }
        }
    }

    override fun showErrorView(datas: List<*>?, isRequestError: Boolean, isEmptyData: Boolean, isPull: Boolean) {
        // A pull refresh with no rows shows a full error or empty page. A pull refresh with rows
        // shows the empty page only when isEmptyData is set, and otherwise ends load-more.
        // Load-more maps request errors to nextError and everything else to nextEmpty; for
        // example, isPull=false with isRequestError=true calls loadMoreFail.
        if (isPull) {//如果是下拉
            if (datas.isNullOrEmpty()) {//如果列表为空
                if (isRequestError) {//如果是请求错误
                    showNetWorkErrorView()
                } else {//如果是空数据
                    showEmptyView()
                }
            } else {//如果列表不为空
                if (isEmptyData) {//如果全新集合数据为空
                    showEmptyView()
                } else {
                    nextEmpty()
                }
            }
        } else {//如果是加载更多
            if (isRequestError) {//如果是请求错误
                nextError()
            } else {//如果是空数据
                nextEmpty()
            }
        }
    }

    ////////////////////////////////////////页面生命周期//////////////////////////////
    private var isResume: Boolean = false

    override var isShowPage: Boolean = false

    override fun onResume() {
        super.onResume()
        // Skipped on the first resume, while isResume is still false; later resumes report
        // onPageShow only when isShowPage is set.
        if (isResume && isShowPage) {
            onPageShow()
        }

        isResume = true

        if (!isStartRefreshTime) return
        // The refresh check needs the page visible to the user and mHasLoadedOnce set.
        if (visibleToUser && mHasLoadedOnce) {
            checkRefresh()
        }
    }

    override fun onPause() {
        super.onPause()
        if (!isStartRefreshTime) return
        // Stamps the leave time; resetLastTime keeps an earlier stamp if one is still pending.
        if (mHasLoadedOnce)
            resetLastTime()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both flags are reset, so monitorPageStatus and the refresh timing stay inactive until a
        // new view is set up.
        isPageInit = false
        uiUtil?.apply {
            uiUtil?.clearAll()
        }
        mHasLoadedOnce = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // Reports show or hide for visibility-hint changes; this is ignored before initViews has
        // run.
        monitorPageStatus()

        if (!isStartRefreshTime) return

        if (isVisibleToUser && mHasLoadedOnce) {
            checkRefresh()

        } else if (!isVisibleToUser && mHasLoadedOnce) {
            // Zeroed first so resetLastTime records this hide moment instead of keeping an older
            // stamp.
            lastShowTime = 0
            resetLastTime()
        }
    }

    /**
     * 检测数据是否需要刷新
     */
    open fun checkRefresh() {

        if (!isStartRefreshTime) return

        // Example: refreshTime 60000, lastShowTime 100000, now 170000 gives 70000 > 60000, so
        // refreshList runs, while exactly 60000 would not. After any visible check lastShowTime
        // returns to 0, so one absence triggers at most one refresh.
        if (lastShowTime != 0L) {
            val intervalTime = SystemClock.elapsedRealtime() - lastShowTime
            if (visibleToUser) {
                if (intervalTime > refreshTime) {
                    refreshList()
                }
                lastShowTime = 0
            }
        }
    }

    /**
     * 重置最后一次看到页面时间，以便在回到前台的时候，计算不看的时间，便于刷新
     */
    fun resetLastTime() {
        // Records only when no stamp is pending, so repeated pause events keep the earliest leave
        // time.
        if (lastShowTime == 0L) {
            lastShowTime = SystemClock.elapsedRealtime()
        }
    }

    /**
     * 刷新当前列表
     */
    fun refreshCurrent() {
        refreshList()
    }


    /**
     * 页面生命周期
     */
    private fun monitorPageStatus() {
        if (isPageInit) {
            // isShowPage follows userVisibleHint here; onHiddenChanged sets it instead for show
            // and hide transactions.
            isShowPage = userVisibleHint
            if (userVisibleHint) {
                onPageShow()
            } else {
                onPageHide()
            }
        }

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            isShowPage = false
            onPageHide()
        } else {
            isShowPage = true
            onPageShow()
        }
    }

    override fun onPageHide() {
        logger.info("onPageHide")
    }

    override fun onPageShow() {
        logger.info("onPageShow")
    }
    ////////////////////////////////////////页面生命周期//////////////////////////////

    /**
     * 返回 Adapter 内部包含加载更多、加载错误、无网络页面
     * 例如 recyclerview
     */
    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        // The default null makes every adapter-based status call do nothing; list pages return
        // their adapter here.
        return null
    }

    /**
     * 是否使用 CommonUiUtils 状态页
     * 默认 false
     */
    override fun isConfigCommonView(): Boolean {
        return false
    }


    /**
     * 刷新列表数据
     */
    open fun refreshList() {

    }
}
