/*
 * Shows a program's fan feedback items in one of two modes chosen by the position argument.
 * Position 0 uses a four-column grid backed by FeedbackAdapter and loads data through queryStock.
 * Any other position shows a title bar and a vertical list backed by FeedbackHistoryAdapter, and
 * loads data through queryFeedback. LiveData from FansFeedbackViewModel drives the screen: results
 * replace or extend the list and set the banner, error streams show the error view, and
 * finalStatus hides the loading view. An activity-scoped PlayerViewModel flag can force a full
 * reload through onClickRetry.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.fans

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.FansFeedbackItemInfo
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.FeedbackAdapter
import com.veldalin.lingmeng.lmcore.adapter.FeedbackHistoryAdapter
import com.veldalin.lingmeng.lmcore.viewmodel.FansFeedbackViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel

class FansFeedbackFragment : BaseViewFragment() {

    companion object {
        /**
         * Packs the program id, page position and title into the arguments bundle, keyed by the
         * IntentParamKey names that prepareData reads back.
         */
        fun newInstance(programId: Int, position: Int, title: String): FansFeedbackFragment {
            val fragment = FansFeedbackFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.PROGRAM_ID.name, programId)
            bundle.putInt(IntentParamKey.POSITION.name, position)
            bundle.putString(IntentParamKey.TITLE.name, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mViewModel: FansFeedbackViewModel? = null
    private var mPlayerViewModel: PlayerViewModel? = null

    /**
     * Both adapters are lazy, so an adapter is only built once getAdapter or prepareViews first
     * touches it for the current mode.
     */
    private val mFeedbackAdapter: FeedbackAdapter by lazy { FeedbackAdapter() }
    private val mFeedbackHistoryAdapter: FeedbackHistoryAdapter by lazy { FeedbackHistoryAdapter() }

    private var mProgramId = 0
    private var mPagePosition = 0
    private var mPageTitle = ""

    override fun isConfigCommonView(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fans_feedback
    }

    override fun lazyLoadData() {
    }

    /**
     * prepareData must run before prepareViews, because mPagePosition decides which layout manager
     * and adapter get installed; prepareViewModel only registers observers here.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        super.prepareViews(rootView, savedInstanceState)
        prepareViewModel()
        prepareData()
        prepareViews()
    }

    private fun prepareViewModel() {
        activity?.let {
            mPlayerViewModel = ViewModelProviders.of(it).get(PlayerViewModel::class.java)
            mPlayerViewModel?.let {
                // The flag lives on the activity's PlayerViewModel, so another screen can ask this
                // fragment to refresh; only true triggers a reload, while null and false are
                // ignored.
                it.noticeRefreshFeedback?.observe(this, Observer { value ->
                    value?.let {
                        if (it) {
                            onClickRetry()
                        }
                    }
                })
            }
        }

        mViewModel = ViewModelProviders.of(this).get(FansFeedbackViewModel::class.java)
        mViewModel?.dataResult?.observe(this, Observer {
            it?.let {
                refreshDatas(it)
                // extData is optional; without it the banner stays hidden.
                if (it.extData != null) {
                    requireView().findViewById<FrameLayout>(R.id.flFeedbackBannerRootView).show()
                    val tvShow = requireView().findViewById<TextView>(R.id.tvFeedbackBannerText)
                    // A missing fansLevel or gotTimes shows as 0, and a missing leftTimes as an
                    // empty string.
                    val content = "粉丝等级" + (it.extData?.fansLevel ?: 0) + "，收到" + (it.extData?.gotTimes
                            ?: 0) + "次回馈，" + (it.extData?.leftTimes ?: "")
                    tvShow.text = content
                } else {
                    requireView().findViewById<FrameLayout>(R.id.flFeedbackBannerRootView).hide()
                }

            }
        })
        // A failed first or pull load reports isPull true, while a failed page fetch in
        // loadMoreErrorStats below passes isPull false.
        mViewModel?.resultErrorStatus?.observe(this, Observer {
            it?.let {
                showErrorView(getAdapter()?.data, true)
            }
        })
        mViewModel?.loadMoreErrorStats?.observe(this, Observer {
            it?.let {
                showErrorView(getAdapter()?.data, true, isPull = false)
            }
        })
        mViewModel?.finalStatus?.observe(this, Observer {
            it?.let {
                finishRefresh()
            }
        })
    }

    private fun prepareViews() {
        // Every non-zero position gets the history layout, for example 1 or 2.
        if (mPagePosition != 0) {
            requireView().findViewById<FrameLayout>(R.id.flFeedbackTitle).show()
            // The cast is nullable, so the margin changes are skipped if the list's parent does
            // not use RelativeLayout params.
            var param = requireView().findViewById<RecyclerView>(R.id.rvList).layoutParams as? RelativeLayout.LayoutParams
            param?.leftMargin = 0
            param?.rightMargin = 0
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mFeedbackHistoryAdapter
        } else {
            requireView().findViewById<FrameLayout>(R.id.flFeedbackTitle).hide()
            var param = requireView().findViewById<RecyclerView>(R.id.rvList).layoutParams as? RelativeLayout.LayoutParams
            param?.leftMargin = DensityUtils.dp2px(6f)
            param?.rightMargin = DensityUtils.dp2px(6f)
            requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager = GridLayoutManager(activity, 4)
            requireView().findViewById<RecyclerView>(R.id.rvList).adapter = mFeedbackAdapter
        }
        // The banner starts hidden in both modes and only appears once a result with extData
        // arrives.
        requireView().findViewById<FrameLayout>(R.id.flFeedbackBannerRootView).hide()
    }

    private fun prepareData() {
        // Missing arguments fall back to program id 0, position 0 and an empty title.
        mProgramId = arguments?.getInt(IntentParamKey.PROGRAM_ID.name)?:0
        mPageTitle = arguments?.getString(IntentParamKey.TITLE.name) ?:""
        mPagePosition = arguments?.getInt(IntentParamKey.POSITION.name) ?:0
    }

    override fun initEvents(rootView: View) {
        requireView().findViewById<ImageView>(R.id.ivFeedbackBannerClose).onClickNew {
            requireView().findViewById<FrameLayout>(R.id.flFeedbackBannerRootView).hide()
        }
        // getAdapter picks the adapter from mPagePosition, so the listener attaches to the adapter
        // prepareViews installed, and each page fetch is a non-pull query.
        getAdapter()?.setOnLoadMoreListener({
            queryData(false)
        }, requireView().findViewById<RecyclerView>(R.id.rvList))
    }

    override fun getEmptyMsg(): String {
        return resources.getString(R.string.no_data)
    }

    /**
     * A pull result with items replaces the rows, and a non-pull result appends them. For example,
     * after a 20-row first page, a 10-row next page with hasMore false gives 30 rows and ends
     * load-more.
     */
    private fun refreshDatas(datas: RootListLiveData<FansFeedbackItemInfo>) {
        if (datas.list.isNotEmpty()) {
            if (datas.isPull) {
                getAdapter()?.replaceData(datas.list)
            } else {
                getAdapter()?.addData(datas.list)
            }
            if (!datas.hasMore) {
                // Passing true to loadMoreEnd is the library's option to hide the end-of-list
                // footer.
                getAdapter()?.loadMoreEnd(true)
            } else {
                getAdapter()?.loadMoreComplete()
            }
        } else {
            // An empty page goes to showErrorView as empty data, with isPull saying whether it was
            // a fresh load or a next page.
            showErrorView(getAdapter()?.data, isEmptyData = true, isPull = datas.isPull)
        }
    }

    private fun queryData(isPull: Boolean) {
        // The mode mapping here must match prepareViews and getAdapter: non-zero positions query
        // feedback history, and 0 queries stock.
        if (mPagePosition != 0) {
            mViewModel?.queryFeedback(isPull, mProgramId)
        } else {
            mViewModel?.queryStock(isPull, mProgramId)
        }
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
    }

    /**
     * The loading view is shown over rlFeedbackRootView, the fragment's root layout.
     */
    private fun isShowLoadingView(isFlag: Boolean) {
        if (isFlag) {
            showLoadingView(requireView().findViewById<RelativeLayout>(R.id.rlFeedbackRootView))
        } else {
            hideLoadingView()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<FansFeedbackItemInfo, BaseViewHolder>? {
        // Must agree with prepareViews, or paging and refresh calls would update an adapter the
        // RecyclerView is not showing.
        return if (mPagePosition == 0) mFeedbackAdapter else mFeedbackHistoryAdapter
    }

    /**
     * Overrides the load-more end and failure callbacks, forwarding them to whichever adapter is
     * currently shown.
     */
    override fun nextEmpty() {
        getAdapter()?.loadMoreEnd()
    }

    override fun nextError() {
        getAdapter()?.loadMoreFail()
    }

    /**
     * Hides the network error text, shows the loading view and starts a pull query, so results
     * replace the list instead of appending.
     */
    override fun onClickRetry() {
        requireView().findViewById<TextView>(R.id.tvNetWorkError).hide()
        isShowLoadingView(true)
        queryData(true)
    }

}
