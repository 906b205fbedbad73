/*
 * Shows one of four paged program lists, picked by the page key that newInstance stores in the
 * arguments: SEE, GUARD, MANAGER or FOLLOW. loadDatas asks FollowViewModel for a page, and the
 * results come back through the LiveData that initViewModel observes. Program lists go to
 * refreshDatas, while error and final states drive the error view and the refresh spinner. Only
 * SEE shows the clear-history button, and only FOLLOW shows the notification header and per-item
 * push toggles, which go through NotifyViewModel. Login changes from the activity's MainViewModel
 * reload the list at once if visible, or later when the page becomes visible.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FollowPageInfo
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.FollowAdapter
import com.veldalin.lingmeng.lmcore.basic.utils.ToastHelper
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.viewmodel.FollowViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.NotifyViewModel
import kotlinx.android.synthetic.main.fragment_follow.*

class FollowFragment : BaseViewFragment() {

    // Blocks a second PlayerActivity launch from fast repeated item taps. The first tap sets it
    // and onResume clears it when the user comes back.
    private var goToPlayer = false

    // Built on the first tap of the clear icon and reused for every later tap.
    var mAlertDialog: NewAlertDialog? = null

    private var mMainViewModel: MainViewModel? = null
    // Set when a login change arrives while the page is hidden. setUserVisibleHint then consumes
    // it.
    private var mNeedReFresh = false

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_follow
    }

    // The first load shows the full-page loading view and requests the first page (isPull = true).
    override fun lazyLoadData() {
        isShowLoadingView(true)
        loadDatas(true)
    }

    override fun onPageShow() {
        super.onPageShow()
        // Maps the page key to the label used in statistics events. A null or unknown key falls
        // back to the SEE label, so "GUARD" yields its own label while "OTHER" yields the SEE one.
        val title = when (mPageTitle) {
            null -> "看过"
            "SEE" -> "看过"
            "FOLLOW" -> "关注"
            "MANAGER" -> "管理"
            "GUARD" -> "守护"
            else -> "看过"
        }
        LingMengService.getService(IStatistics::class.java)?.onPageShow("关注_${title}页面")
        LingMengService.getService(IStatistics::class.java)?.onTabClick(title, true)
    }

    private lateinit var mViewModel: FollowViewModel
    private lateinit var mNotifyViewModel: NotifyViewModel

    companion object {

        const val PAGE_POSITION = "page_position"

        const val PAGE_TITLE = "page_title"

        /**
         * prepareViews reads back the position and title put in this bundle.
         */
        fun newInstance(position: Int, title: String): FollowFragment {
            val fragment = FollowFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_POSITION, position)
            bundle.putString(PAGE_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }

    }

    private val followAdapter: FollowAdapter by lazy {
        FollowAdapter()
    }

    private var mPagePosition: Int? = -1
    // Holds the page key (SEE, FOLLOW, MANAGER, GUARD), not display text. Every page-specific
    // branch in this class compares against it.
    private var mPageTitle: String? = ""

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // Becomes null when there are no arguments at all.
        mPagePosition = arguments?.getInt(PAGE_POSITION)
        mPageTitle = arguments?.getString(PAGE_TITLE)
        followAdapter.mPageTitle = mPageTitle ?: ""
        initViewModel()
        rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvList.adapter = followAdapter
        // Stays hidden until data arrives. isShowClearIcon decides its visibility after each load,
        // clear or failure.
        ivClear.hide()


    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        // On confirm, the button is disabled so the clear cannot be sent twice. The result comes
        // back through clearState.
        ivClear.onClickNew {
            activity?.let { act ->
                if (mAlertDialog == null) {
                    mAlertDialog = NewAlertDialog(act)
                            .setPromptFirstText("提示")
                            .setPromptSecondText("确定清空观看记录吗?")
                            .setPromptBtnCancel("取消")
                            .setPromptBtnRight("确定")
                }
                mAlertDialog?.also {
                    it.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                        ivClear.isEnabled = false
                        isShowLoadingView(true)
                        mViewModel.clearUserWatchList()
                    }))
                }
            }
        }

        followAdapter.onAdapterClickNew { _, _, pos ->
            if (goToPlayer) {
                return@onAdapterClickNew
            }
            followAdapter.getItem(pos)?.apply {
                // Only FollowPageInfo items open the player. The source type is recorded in
                // GIODataPool before the activity starts.
                if (this is FollowPageInfo) {
                    goToPlayer = true
                    val intent = Intent(context, PlayerActivity::class.java)
                    intent.putExtra(IntentParamKey.PROGRAM_ID.name, this.programId)
                    GIODataPool.setFromType(MixedUtils.getFromType(mPageTitle ?: ""))
                    startActivity(intent)
                }
            }
        }

        if (mPageTitle == "FOLLOW") {
            // Registered only on the FOLLOW page. The current pushOpen is passed so the view model
            // can flip it, and the item itself is updated later in the pushChange observer, not
            // here.
            followAdapter.onAdapterChildClickNew { _, view, pos ->
                followAdapter.getItem(pos)?.apply {
                    when (view?.id) {
                        R.id.iv_notify -> {
                            logger.info("开关通知操作")
                            mNotifyViewModel.changeFollowPush(pushOpen, programId)
                        }
                    }
                }
            }
        }

        rlRefreshView.setOnRefreshListener(object : RefreshListener {


            // Pull-to-refresh reloads from the first page, while load-more below requests the next
            // page with isPull = false.
            override fun onRefresh() {
                loadDatas(true)
            }
        })

        followAdapter.setOnLoadMoreListener(object : com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadDatas(false)
            }
        }, rvList)
    }

    private fun initViewModel() {
        // Both view models are scoped to this fragment, so they outlive configuration changes but
        // not the fragment.
        mViewModel = ViewModelProviders.of(this).get(FollowViewModel::class.java)
        mNotifyViewModel = ViewModelProviders.of(this).get(NotifyViewModel::class.java)
        mViewModel.programDatas.observe(this, Observer {
            it?.also {
                refreshDatas(it)
            }
        })

        mViewModel.clearState.observe(this, Observer {
            it?.also {
                if (it) {
                    clearSuccess()
                } else {
                    clearFail()
                }
            }
        })
        // A refresh failure and a load-more failure share showErrorView and differ only by isPull.
        mViewModel.refreshErrorStats.observe(this, Observer {
            it?.also {
                showErrorView(followAdapter.data, true)
            }
        })
        mViewModel.loadMoreErrorStats.observe(this, Observer {
            it?.also {
                showErrorView(followAdapter.data, true, isPull = false)
            }
        })
        // Any non-null final state ends both the loading overlay and the pull-to-refresh spinner.
        mViewModel.finalState.observe(this, Observer {
            it?.also {
                finishRefresh()
            }
        })
        // Works as a request: whenever it emits, the fragment answers by writing the adapter's
        // current list into adapterData so the view model can read it.
        mViewModel.getAdapterData.observe(this, Observer {
            mViewModel.adapterData.value = followAdapter.data

        })

        // The pair holds the program id and the new push state. If the id matches no item,
        // indexOfFirst gives -1 and nothing changes. For example, (42, true) with program 42 at
        // index 3 sets pushOpen, redraws row 3 and shows the "on" toast.
        mNotifyViewModel.pushChange.observe(this, Observer {
            it?.also { pair ->
                val changedIdx = followAdapter.data.indexOfFirst { follow ->
                    pair.first == follow.programId
                }
                if (changedIdx >= 0 && changedIdx < followAdapter.data.size) {
                    followAdapter.data[changedIdx].apply {
                        pushOpen = pair.second
                        followAdapter.notifyItemChanged(changedIdx)
                        if (pair.second) {
                            ToastHelper.showShort(context, "开播提醒已开启")
                        } else {
                            ToastHelper.showShort(context, "开播提醒已关闭")
                        }
                    }
                }
            }
        })

        //添加监听
        mMainViewModel = activity?.run {
            // Scoped to the host activity, so it is shared with the activity and its other
            // fragments.
            ViewModelProviders.of(this)[MainViewModel::class.java]
        }

        mMainViewModel?.apply {
            // Only a true login state acts. False and null are ignored.
            this.loginState2.observe(this@FollowFragment, Observer {
                if (it == true) {
                    checkNeedRefreshByLogin()
                }
            })
        }
    }

    private var mIsFirst = true
    private fun checkNeedRefreshByLogin() {
        // the first login notification is skipped
        if (mIsFirst) {
            mIsFirst = false
            return
        }

        when {
            // If visible, reload now. If hidden, defer the reload to setUserVisibleHint.
            visibleToUser -> checkRefreshDatas()
            else -> mNeedReFresh = true
        }
    }

    private fun checkRefreshDatas() {
        // Empties the list first so items from the previous login are not shown while the new data
        // loads.
        followAdapter.replaceData(arrayListOf())
        isShowLoadingView(true)
        loadDatas(true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Reloads only when becoming visible with a pending refresh and after at least one load.
        // Every other call, including becoming hidden, drops the pending flag.
        if (isVisibleToUser && mNeedReFresh && mHasLoadedOnce) {
            checkRefreshDatas()
        } else {
            mNeedReFresh = false
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun loadDatas(isPull: Boolean) {
        // A null or unknown key sends no request.
        when (mPageTitle) {
            "SEE" -> mViewModel.queryWatchData(isPull)
            "GUARD" -> mViewModel.queryGuardData(isPull)
            "MANAGER" -> mViewModel.queryManagerData(isPull)
            "FOLLOW" -> mViewModel.queryFollowData(isPull)
        }
    }

    private fun refreshDatas(datas: RootListLiveData<FollowPageInfo>) {
        // The adapter's content is replaced, not appended, so each emission must carry every
        // loaded item, including earlier pages.
        if (datas.list.isNotEmpty()) {
            followAdapter.replaceData(datas.list)
            // loadMoreEnd stops further load-more requests, and loadMoreComplete re-arms them for
            // the next scroll.
            if (!datas.hasMore) {
                followAdapter.loadMoreEnd()
            } else {
                followAdapter.loadMoreComplete()
            }
        } else {
            // An empty list goes to the base class's empty view. isPull tells it whether the first
            // page or a later page came back empty.
            showErrorView(followAdapter.data, isEmptyData = true, isPull = datas.isPull)
        }
        isShowClearIcon()
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
        rlRefreshView.setRefreshFinish()
    }

    private fun clearSuccess() {
        showEmptyView()
        isShowClearIcon()
    }

    private fun clearFail() {
        isShowClearIcon()
    }

    private fun isShowClearIcon() {
        when {
            // Only SEE with a non-empty list shows the icon. This is also where it is re-enabled
            // after the confirm step disabled it.
            mPageTitle == "SEE" -> {
                if (followAdapter.data.isEmpty()) {
                    ivClear?.visibility = View.GONE
                } else {
                    ivClear.isEnabled = true
                    ivClear?.visibility = View.VISIBLE
                }
            }
            else -> ivClear?.visibility = View.GONE
        }
    }

    internal fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            // The loading overlay is anchored to flFollowRoot.
            showLoadingView(flFollowRoot)
        } else {
            hideLoadingView()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        return followAdapter
    }

    // Called by the base class to end load-more paging.
    override fun nextEmpty() {
        followAdapter.loadMoreEnd()
    }

    override fun nextError() {
        followAdapter.loadMoreFail()
    }

    // Each page key has its own empty-state text. Any other key uses the base class default.
    override fun getEmptyMsg(): String {
        return when (mPageTitle) {
            "SEE" -> resources.getString(R.string.watch_is_null)
            "GUARD" -> resources.getString(R.string.guard_is_null)
            "MANAGER" -> resources.getString(R.string.manager_is_null)
            "FOLLOW" -> resources.getString(R.string.follow_is_null)
            else -> super.getEmptyMsg()
        }

    }

    // Retry restarts from the first page with the full loading view.
    override fun onClickRetry() {
        isShowLoadingView(true)
        loadDatas(true)
    }

    private fun setNotificationStatus() {
        // The notification status is read on each call, copied into the adapter's globalNotify,
        // and all rows are redrawn so per-item toggles reflect it.
        if (mPageTitle == "FOLLOW") {
            notify_header.findViewById<TextView>(R.id.tv_notify_desc)?.also {
                it.text = "请到“设置”-“通知”中，找到“${GlobalUtils.getString(R.string.app_name)}”进行设置"
            }

            notify_header.show()

            // If the fragment has no context, it stops here with the header text already set and
            // the header shown.
            val ctx = context ?: return
            val enable = NotificationManagerCompat.from(ctx).areNotificationsEnabled()
            followAdapter.globalNotify = enable
            followAdapter.notifyDataSetChanged()

            if (enable) {
                //开启通知
                notify_header_title.show()
                notify_header_notOpen.hide()

            } else {
                //关闭通知
                notify_header_title.hide()
                notify_header_notOpen.show()
                // Shown only when notifications are off. It opens the system notification settings
                // intent built by NotificationUtils.
                tv_goto_setting.onClickNew {
                    activity?.let { act ->
                        val intent = NotificationUtils.gotoNotificationSetting(act)
                        activity?.startActivity(intent)
                    }
                }
            }

        } else {
            notify_header.hide()
        }

    }

    override fun onResume() {
        super.onResume()
        // Rechecked on every resume so that changes made in system settings show up when the user
        // returns.
        setNotificationStatus()

        if (goToPlayer) {
            goToPlayer = false
        }
    }
}
