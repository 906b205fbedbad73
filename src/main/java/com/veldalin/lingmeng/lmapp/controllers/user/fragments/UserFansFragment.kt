/*
 * Shows the current user's fan badges as a paged list with pull-to-refresh, load-more and a
 * per-item equip toggle. Each request goes through queryBadgeDatas to BadgeViewModel. The fragment
 * learns the outcome from the LiveData observers registered in initViewModel. Those observers
 * either pass the returned page to refreshBadgeDatas, which updates the adapter, or call
 * finishRefresh to stop the spinner and hide the loading overlay. The view model can also read the
 * adapter's current list on request, and can trigger a full reload that posts a user-info refresh
 * event.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.BadgeResult
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.sortList
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmapp.controllers.user.adapter.UserBadgeAdapter
import com.veldalin.lingmeng.lmapp.viewmodel.BadgeViewModel
import org.greenrobot.eventbus.EventBus

/**
 *《我的勋章》
 *
 */
class UserFansFragment : BaseViewFragment() {
    private var mListAdapter: UserBadgeAdapter? = null//adapter
    /**
     * Stays -1 when no position argument was supplied.
     */
    private var mPagePosition = -1
    private var mPageTitle = ""
    private lateinit var mViewModel: BadgeViewModel

    companion object {
        const val PAGE_POSITION = "page_position"
        const val PAGE_TITLE = "page_title"

        /**
         * Stores position and title in the fragment arguments; prepareViews reads them back before
         * building the adapter.
         */
        fun newInstance(position: Int, title: String): UserFansFragment {
            val fragment = UserFansFragment()
            val bundle = Bundle()
            bundle.putInt(PAGE_POSITION, position)
            bundle.putString(PAGE_TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onPageShow() {
        super.onPageShow()
        // The page view is reported only if a statistics service is registered; otherwise the safe
        // call skips it.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("勋章_粉丝页面")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_badge
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    /**
     * Reuses the retry path, so the first load shows the loading overlay and fetches the first
     * page.
     */
    override fun lazyLoadData() {
        onClickRetry()
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        arguments?.let {
            // Missing keys fall back to -1 and an empty title.
            mPagePosition = it.getInt(PAGE_POSITION, -1)
            mPageTitle = it.getString(PAGE_TITLE, "")
        }
        initViewModel()
        context?.let {
            MixedUtils.setSwipeRefreshStytle(requireView().findViewById(R.id.userBadgeRefreshView) as SwipeRefreshLayout, it)
        }
        // Built after the arguments are read, so the adapter receives the real position and title.
        mListAdapter = UserBadgeAdapter(mPagePosition, mPageTitle)
        requireView().findViewById<RecyclerView>(R.id.userBadgeList).layoutManager = LinearLayoutManager(context, OrientationHelper.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.userBadgeList).adapter = mListAdapter
    }

    override fun initEvents(rootView: View) {

        requireView().findViewById<SwipeRefreshLayout>(R.id.userBadgeRefreshView).setOnRefreshListener {
            // true asks for the first page, which replaces the whole list.
            queryBadgeDatas(true)
        }

        // false asks for the next page, which is merged into the existing list.
        mListAdapter?.setOnLoadMoreListener({ queryBadgeDatas(false) }, requireView().findViewById(R.id.userBadgeList))


        mListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tvAdornBadge) {//佩戴
                val lookData = adapter.getItem(position)
                // Items that are not BadgeResult are ignored.
                if (lookData != null && lookData is BadgeResult) {
                    // The overlay stays up until userBadgeFinalStatus or operationBadgeErrorStatus
                    // fires and calls finishRefresh.
                    isShowLoadingView(true)
                    if (lookData.isEquiped) {//已装备
                        // An equipped badge sends 1 and an unequipped one sends 0.
                        mViewModel.operationUserFansBadge(lookData.programId, 1)
                    } else {
                        mViewModel.operationUserFansBadge(lookData.programId, 0)
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(BadgeViewModel::class.java)
        mViewModel.refreshUserFansBadgeResult.observe(this, Observer {
            if (it != null) {
                refreshBadgeDatas(it)
            }
        })
        mViewModel.refreshErrorStats.observe(this, Observer {
            if (it != null) {
                // Passes the adapter's current data so the error view can be shown against what is
                // already listed.
                showErrorView(mListAdapter?.data, true)
            }
        })
        mViewModel.userBadgeFinalStatus.observe(this, Observer {
            if (it != null) {
                finishRefresh()
            }
        })
        mViewModel.operationBadgeErrorStatus.observe(this, Observer {
            if (it != null) {
                finishRefresh()
            }
        })
        mViewModel.getAdapterData.observe(this, Observer {
            // Works as a request and reply: when the view model signals, the fragment writes the
            // adapter's current list back into adapterData.
            mViewModel.adapterData.value = mListAdapter?.data
        })
        mViewModel.startRefresh.observe(this, Observer {
            // Reloads the list and tells other EventBus subscribers to refresh user info.
            startRefresh()
            EventBus.getDefault().post(EventAction(EventBusCode.RefreshUserInfo))
        })
    }

    /**
     * 查询数据
     *
     */
    private fun queryBadgeDatas(isRefresh: Boolean) {
        mViewModel.queryUserFansBadgeList(isRefresh)
    }

    private fun refreshBadgeDatas(data: RootListLiveData<Any>) {
        // An empty page goes to showErrorView as empty data, carrying isPull so a first page can
        // be told apart from a later one.
        if (data.list.isNotEmpty()) {
            //最新
            if (data.isPull) {
                // A pulled page is a fresh first page and replaces everything.
                mListAdapter?.replaceData(data.list)
            } else {
                mListAdapter?.data?.let {
                    // Adds new items without duplicates, then sorts active badges first and, among
                    // equals, higher intimate first. If o1 is active and o2 is not, 0 - 1 = -1
                    // puts o1 first. If both are active with intimate 5 and 9, 9 - 5 = 4 puts o2
                    // first. Pairs that are not both BadgeResult compare as equal.
                    it.mergeNoDuplicateNew(data.list)
                            ?.sortList(Comparator<Any?> { o1, o2 ->
                                if (o1 is BadgeResult && o2 is BadgeResult) {
                                    var temp = (if (o2.active) 1 else 0) - (if (o1.active) 1 else 0)
                                    if (temp == 0) {
                                        temp = (o2.intimate - o1.intimate).toInt()
                                    }
                                    temp
                                } else 0
                            })
                            ?.let { list ->
                                mListAdapter?.replaceData(list)
                            }
                }
            }
            //有下一页
            if (!data.hasMore) {
                // No more pages stops load-more; otherwise loadMoreComplete allows the next
                // request.
                mListAdapter?.loadMoreEnd()
            } else
                mListAdapter?.loadMoreComplete()
        } else {
            showErrorView(mListAdapter?.data, isEmptyData = true, isPull = data.isPull)
        }
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
        // The reset is posted to the view's queue. The view is looked up again with safe calls, so
        // the reset does nothing once the view is gone.
        view?.findViewById<SwipeRefreshLayout>(R.id.userBadgeRefreshView)?.post {
            view?.findViewById<SwipeRefreshLayout>(R.id.userBadgeRefreshView)?.isRefreshing = false
        }
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow)
            // The overlay covers the flBadgeRroot container.
            showLoadingView(requireView().findViewById<FrameLayout>(R.id.flBadgeRroot))
        else
            hideLoadingView()
    }

    /**
     * 页面初始化自动加载
     */
    override fun onClickRetry() {
        isShowLoadingView(true)
        queryBadgeDatas(true)
    }

    /**
     * 重置刷新state
     */
    private fun startRefresh() {
        // Scrolls to the top first, so the replacing first page is seen from its start.
        requireView().findViewById<RecyclerView>(R.id.userBadgeList).scrollToPosition(0)
        queryBadgeDatas(true)
    }

    override fun getEmptyMsg(): String {
        return getString(R.string.badge_is_null)
    }

    override fun nextEmpty() {
        // The next page came back empty, so load-more is ended.
        mListAdapter?.loadMoreEnd()
    }

    override fun nextError() {
        // Loading the next page failed, so the load-more footer shows failure.
        mListAdapter?.loadMoreFail()
    }

    override fun getAdapter(): BaseQuickAdapter<*, *>? {
        return mListAdapter
    }

}
