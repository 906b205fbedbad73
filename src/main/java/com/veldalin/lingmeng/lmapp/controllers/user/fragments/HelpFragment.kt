/*
 * Shows one paged list that holds either help questions or notices. Which one depends on the
 * position passed to newInstance: 0 for questions, 1 for notices. prepareViews reads that position
 * and title from the arguments, registers the HelpViewModel observers and attaches the adapter. It
 * must run before any query, because queryData and the observers use mViewModel and mPagePosition.
 * Pulling to refresh, retrying and the first lazy load all request page one, while scrolling to
 * the end requests the next page. Results come back through LiveData into refreshDatas, which
 * replaces or appends rows, and finalStatus clears the loading overlay and the refresh spinner.
 */
package com.veldalin.lingmeng.lmapp.controllers.user.fragments

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.HelpInfo
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.lmapp.viewmodel.HelpViewModel
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity

class HelpFragment : BaseViewFragment() {
    /**
     * Starts at -1 and is overwritten in prepareViews. Any value other than 0 or 1 makes convert
     * show no row, makes queryData send nothing and makes getEmptyMsg use the base message.
     */
    private var mPagePosition: Int? = -1
    private var mPageTitle: String? = ""

    private lateinit var mViewModel: HelpViewModel

    /**
     * One row layout holds both variants. convert hides both containers and then shows only the
     * one that matches this page.
     */
    private val adapter: BaseQuickAdapter<HelpInfo, BaseViewHolder> =
        object : BaseQuickAdapter<HelpInfo, BaseViewHolder>(R.layout.item_help_list) {
            override fun convert(helper: BaseViewHolder?, item: HelpInfo?) {
                if (helper != null && item != null) {
                    val clHotRootView = helper.getView<ConstraintLayout>(R.id.clHotRootView)
                    val clNoticeRootView = helper.getView<ConstraintLayout>(R.id.clNoticeRootView)
                    clHotRootView.hide()
                    clNoticeRootView.hide()
                    when (mPagePosition) {
                        0 -> {
                            clHotRootView.show()
                            helper.setText(R.id.tvQuestionTitle, item.title)
                            val position = helper.adapterPosition
                            // The last row gets rounded bottom corners, the first gets rounded top
                            // corners and the rest are plain white, so three rows become top,
                            // white, bottom. With a single row, position 0 equals size - 1, so the
                            // bottom shape is the one used.
                            if (position == data.size - 1) {
                                clHotRootView.setBackgroundResource(R.drawable.lm_common_shape_bg_bottom_rectangle_white_08)
                            } else if (position == 0) {
                                clHotRootView.setBackgroundResource(R.drawable.lm_common_shape_bg_top_rectangle_white_08)
                            } else {
                                clHotRootView.setBackgroundResource(R.color.white)
                            }
                        }

                        1 -> {
                            clNoticeRootView.show()
                            helper.setText(R.id.tvNoticeTitle, item.title)
                        }
                    }
                }
            }
        }

    companion object {

        val PAGE_POSITION = "page_position"
        val PAGE_TITLE = "page_title"

        /**
         * Stores the position and title in the arguments so that prepareViews can read them back.
         */
        fun newInstance(position: Int, title: String): HelpFragment = HelpFragment().apply {
            arguments = Bundle().apply {
                putInt(PAGE_POSITION, position)
                putString(PAGE_TITLE, title)
            }
        }
    }


    override fun lazyLoadData() {
        onClickRetry()
    }

    override fun onPageShow() {
        super.onPageShow()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("帮助与公告_${mPageTitle}页面")
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // Bundle.getInt returns 0 when the key is absent, which selects the question page. If
        // there are no arguments at all, the value becomes null and the page shows nothing.
        mPagePosition = arguments?.getInt(PAGE_POSITION)
        mPageTitle = arguments?.getString(PAGE_TITLE)

        initViewModel()
        context?.let { MixedUtils.setSwipeRefreshStytle(requireView().findViewById(R.id.rlRefreshView), it) }
        requireView().findViewById<RecyclerView>(R.id.rvList).layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rvList).adapter = adapter
    }

    override fun initEvents(rootView: View) {
        super.initEvents(rootView)

        // Tapping a row opens its url in PushWebActivity. The extra flag is set to true and passed
        // along with the url.
        adapter.onAdapterClickNew { adapter, view, position ->
            val data = adapter?.getItem(position)
            if (data != null && data is HelpInfo) {
                var url = data.url
                val bundle = Bundle()
                bundle.putString(BusiConstant.PUSH_URL, url)
                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                jump(PushWebActivity::class.java, bundle = bundle)
            }
        }

        requireView().findViewById<SwipeRefreshLayout>(R.id.rlRefreshView)
            .setOnRefreshListener {
                queryData(true)
            }

        // Loading more always asks for the next page (isPull false) instead of reloading the first
        // one.
        adapter.setOnLoadMoreListener({
            queryData(false)
        }, requireView().findViewById(R.id.rvList))

    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(HelpViewModel::class.java)
        mViewModel.data.observe(this, Observer {
            it?.let {
                refreshDatas(it)
            }
        })

        // Refresh errors and load-more errors both go to showErrorView with the current rows. They
        // differ only in isPull, so the base class can tell a first-page failure from a next-page
        // failure.
        mViewModel.refreshErrorStatus.observe(this, Observer {
            it?.let {
                showErrorView(adapter.data, true)
            }
        })

        mViewModel.loadMoreErrorStatus.observe(this, Observer {
            it?.let {
                showErrorView(adapter.data, true, isPull = false)
            }
        })

        mViewModel.finalStatus.observe(this, Observer {
            it?.let {
                finishRefresh()
            }
        })
    }

    /**
     * A non-empty first page replaces all rows, while a later page is appended. For example, 10
     * rows plus a next page of 10 gives 20. hasMore decides whether the footer ends or waits for
     * another page. An empty result goes to showErrorView instead and leaves the existing rows
     * untouched.
     */
    private fun refreshDatas(datas: RootListLiveData<HelpInfo>) {
        if (datas.list.isNotEmpty()) {
            if (datas.isPull) {
                adapter.replaceData(datas.list)
            } else {
                adapter.addData(datas.list)
            }

            if (!datas.hasMore) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            showErrorView(adapter.data, false, true, datas.isPull)
        }
    }

    /**
     * The type string sent to the view model follows the page position. Other positions send no
     * request.
     */
    private fun queryData(isPull: Boolean) {
        when (mPagePosition) {
            0 -> {
                mViewModel.queryHelpData(isPull, "Question")
            }
            1 -> {
                mViewModel.queryHelpData(isPull, "Notice")
            }
        }
    }

    private fun finishRefresh() {
        isShowLoadingView(false)
        // Clearing isRefreshing is posted to the view's message queue instead of being done at
        // once, and the view is looked up again when the posted block runs.
        requireView().findViewById<SwipeRefreshLayout>(R.id.rlRefreshView).post {
            requireView().findViewById<SwipeRefreshLayout>(R.id.rlRefreshView)?.isRefreshing = false
        }
    }

    /**
     * 点击重试
     */
    override fun onClickRetry() {
        // The loading overlay is shown before page one is requested. finishRefresh hides it again
        // once finalStatus emits.
        isShowLoadingView(true)
        queryData(true)
    }

    /**
     * 是否展示进度条
     */
    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            // The overlay is placed inside the flHelpRoot container of the layout.
            showLoadingView(requireView().findViewById<FrameLayout>(R.id.flHelpRoot) as ViewGroup)
        } else {
            hideLoadingView()
        }
    }

    /**
     * 获取需要适配实现空布局逻辑 要响应监听逻辑  请配置对应的adapter
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    /**
     * 没有下一页 以至于空情况
     */
    override fun nextEmpty() {
        // Passing true to loadMoreEnd hides the end-of-list footer when there is no next page.
        adapter.loadMoreEnd(true)
    }

    /**
     * 下一页错误，需要显示错误重试情况
     */
    override fun nextError() {
        // The list is first marked as ended and then put into the failed state, so the footer
        // offers a retry instead of the end view.
        adapter.loadMoreEnd(false)
        adapter.loadMoreFail()
    }

    /**
     * The empty-state text depends on the page: help text for questions and proclamation text for
     * notices.
     */
    override fun getEmptyMsg(): String = when (mPagePosition) {
        0 -> {
            resources.getString(R.string.help_is_null)
        }
        1 -> {
            resources.getString(R.string.proclamation_is_null)
        }
        else -> super.getEmptyMsg()
    }

    override fun getEmptyImage(): Int {
        return R.mipmap.empty_data
    }

    override fun getLayoutId(): Int = R.layout.fragment_help


    override fun isConfigCommonView(): Boolean = true
}
