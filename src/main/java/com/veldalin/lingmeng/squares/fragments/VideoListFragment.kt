/*
 * Shows dynamic videos in a two-column staggered grid, either as the square feed or, when the TYPE
 * argument is USER_HOME_PAGE, as one user's videos. prepareViews reads the arguments, then
 * registers the view model observers, the pull-to-refresh listener and the recycler view, in that
 * order. LiveData from DynamicVideoViewModel feeds the adapter: videoList merges into the shown
 * items, refreshList replaces them, and the state values drive the loading, load-more and error
 * views. Pull-to-refresh, retry, load-more, refreshList and the loginState observer all request
 * data through loadData, which picks the request by mType.
 */
package com.veldalin.lingmeng.squares.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.events.ClearVideoListEvent
import com.veldalin.lingmeng.common.manager.daomanagers.SingleDynamicVideoManager
import com.veldalin.lingmeng.common.recycler.decoration.StaggeredDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.refreshlayout.LingMengRefreshLayout
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.activity.dynamicvideo.DynamicVideoActivity
import com.veldalin.lingmeng.squares.adapter.DynamicVideoListAdapter
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicVideoViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @des 广场视频
 */
@Route(path = "/squares/fragment/VideoListFragment")
class VideoListFragment : BaseViewFragment() {

    /**
     * Read from the ANCHOR_STATUS argument; it only chooses the empty message on the user home
     * page.
     */
    private var mAnchor: Boolean = false
    /**
     * Set only in USER_HOME_PAGE mode and stays 0 otherwise; it is passed to
     * showDynamicVideoSingleUser and to DynamicVideoActivity.
     */
    private var mTargetUserId: Long = 0
    private var viewModel: DynamicVideoViewModel? = null
    //是否第一次加载
    private var isFirst: Boolean = true

    /**视频列表适配器*/
    private var adapter = DynamicVideoListAdapter()

    /**
     * 默认为模式为广场的，用于用户详情显示
     */
    private var mType: String = "SQUARE"

    override fun isConfigCommonView(): Boolean = true

    /**
     * Left empty because the first load starts from the loginState observer set up in
     * initViewModel.
     */
    override fun lazyLoadData() {
    }

    override fun onPageShow() {
        super.onPageShow()
        // Statistics are reported only in square mode, and a null service result skips the call.
        if (mType == "SQUARE") {
            LingMengService.getService(IStatistics::class.java)?.onPageShow("广场_视频页面")
            LingMengService.getService(IStatistics::class.java)?.onTabClick("视频", true)
        }
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // A missing bundle or a missing TYPE key both fall back to SQUARE. Any other value loads
        // like the square feed in loadData but skips the square-only setup below.
        mType = if (arguments == null || arguments!!.getString("TYPE") == null) "SQUARE" else arguments!!.getString("TYPE")!!
        mAnchor = arguments?.getBoolean("ANCHOR_STATUS", false) ?: false
        // loginState is set with postValue in initViewModel, so the first loadData runs after
        // prepareViews returns, when the recycler view is already set up.
        initViewModel()
        initListener()
        //初始化recyclerView
        initRecyclerView()
        if (mType == "SQUARE") {
            setStartRefreshTime(true)
            // 5 * 60 * 1000 is 300000 ms, five minutes, and is set only in square mode.
            refreshTime = 5 * 60 * 1000L
        }
        if (mType == "USER_HOME_PAGE") {
            //在用户主页时，设置刷新为不可用
            mTargetUserId = arguments?.getLong("USER_ID", 0) ?: 0
            // The user home page hides pull-to-refresh, so its data arrives only through the
            // loginState load and load-more.
            requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView).setHideRefresh(true)
        }

    }

    private fun initRecyclerView() {
        /**布局管理器*/
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With GAP_HANDLING_NONE the manager never moves items between columns by itself, so the
        // scroll listener below calls invalidateSpanAssignments itself.
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = manager
        //网格之间的间隔
        val itemDecoration = StaggeredDecoration()
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(itemDecoration)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (mType == "USER_HOME_PAGE" && SessionUtils.getUserType() == BusiConstant.UserType.anchor) {
                //主播在查看详情时不能查看动态视频
                ToastUtils.show(R.string.canot_see_squares)
                return@setOnItemClickListener
            }
            // Does nothing if the fragment has no activity. An item that is not a
            // SingleDynamicVideo opens with videoId 0L.
            DynamicVideoActivity.newInstance(this@VideoListFragment.activity ?: return@setOnItemClickListener, (adapter.getItem(position) as? SingleDynamicVideo)?.videoId ?: 0L, mType, mTargetUserId)
        }
        adapter.setEnableLoadMore(true)
        // Load-more passes refresh=false, so the view model can continue from the current list
        // instead of starting over.
        adapter.setOnLoadMoreListener({
            //有更多的时候才能调用接口，或者下拉刷新的时候
            loadData(false)
        }, requireView().findViewById<RecyclerView>(R.id.recycler_view))
        //滚动停止且第二项完整可见时重设span
        requireView().findViewById<RecyclerView>(R.id.recycler_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The array has two slots, one per column, matching the span count of 2.
                val into = IntArray(2)
                manager.findFirstCompletelyVisibleItemPositions(into)
                // For example, after scrolling back up, if position 1 is the first fully visible
                // item in either column once scrolling stops, the columns are laid out again.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (into[0] == 1 || into[1] == 1)) {
                    manager.invalidateSpanAssignments()

                }
            }
        })
    }

    override fun onClickRetry() {
        // Shows the full loading overlay, then forces a refresh load.
        isShowLoadingView(true)
        loadData(true)
    }

    private fun initListener() {
        //刷新
        requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView).setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                // When offline, no request is sent: the refresh animation is stopped and a toast
                // is shown.
                if (NetUtils.isNetConnected()) {
                    loadData(true)
                } else {
                    requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView).setRefreshFinish()
                    ToastUtils.show("网络出现了问题~")
                }
            }
        })


    }

    private fun initViewModel() {
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it lasts through
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(DynamicVideoViewModel::class.java)
        viewModel?.videoList?.observe(this, androidx.lifecycle.Observer { list ->
            if (list == null) {
                return@Observer
            }
            // When nothing is shown yet, a non-empty list replaces the data. An empty list shows
            // the empty view only on the user home page; the square feed stays as it is.
            if (adapter.data.isEmpty()) {
                if (list.isEmpty()) {
                    if (mType == "USER_HOME_PAGE") {
                        showEmptyView()
                    }
                } else {
                    adapter.setNewData(list)
                }
                return@Observer
            }
            // This runs on the main thread (doOnSubscribe sits above subscribeOn), so
            // doWithData patches existing items before the new-item filter, and the filter then
            // reads adapter.data on the main thread.
            Single.create<List<SingleDynamicVideo>> {
                val newList = arrayListOf<SingleDynamicVideo>()
                val data = adapter.data
                // contains is checked once per incoming video, so the cost grows with incoming
                // size times shown size.
                for (video in list) {//这里用的是生成的equals方法，所以如果bean修改，必须重新生成equals方法
                    if (data.contains(video).not()) {
                        newList.add(video)
                    }
                }
                it.onSuccess(newList)
            }.doOnSubscribe {
                doWithData(list)
            }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindUntilEvent(this@VideoListFragment, FragmentEvent.DESTROY)
                    .subscribe({ t ->
                        try {
                            // Only videos not already shown are appended, in their incoming order.
                            if (t.isEmpty().not()) {
                                adapter.addData(t)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // If appending fails, the whole list replaces the adapter data.
                            adapter.setNewData(list)
                        }
                    }, {
                        it.printStackTrace()
                        adapter.setNewData(list)
                    })
        })
        viewModel?.refreshList?.observe(this, androidx.lifecycle.Observer {
            // A null or empty refresh result keeps the current data and goes to showErrorView
            // instead of clearing the grid.
            if (it == null || it.isEmpty()) {
                showErrorView(adapter.data, false, true)
            } else {
                adapter.setNewData(it)
            }
        })
        viewModel?.refreshState?.observe(this, androidx.lifecycle.Observer {
            // Only false is handled. It ends the loading overlay and the refresh animation.
            if (it == false) {
                isShowLoadingView(false)
                requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView).setRefreshFinish()
            }
        })
        viewModel?.hasMoreState?.observe(this, androidx.lifecycle.Observer {
            // false ends load-more for good. Any other value, including null, marks the current
            // page done so more can be requested.
            if (it == false) {
                /**已加载完*/
                adapter.loadMoreEnd()
                return@Observer
            }
            adapter.loadMoreComplete()
        })
        viewModel?.netState?.observe(this, androidx.lifecycle.Observer {
            // On network failure with an empty grid, the full error view is shown. Otherwise the
            // list stays, and load-more is marked failed so the user can retry it.
            if (it == false) {
                if (adapter.data.isEmpty()) {
                    showErrorView(adapter.data, true)
                    return@Observer
                }
                requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView).setRefreshFinish()
                adapter.loadMoreFail()
                ToastUtils.show("网络出现了问题~")
            }
        })
        // Any value, including the one posted below, triggers a refresh load.
        viewModel?.loginState?.observe(this, androidx.lifecycle.Observer {
            loadData(true)
        })

        // Posting this value is what starts the first load through the observer above.
        viewModel?.loginState?.postValue(SessionUtils.isRegUser)
        viewModel?.loginState
        // The mode string is passed only for the user home page; other modes use the no-argument
        // call.
        if (mType == "USER_HOME_PAGE") {
            viewModel?.getDynamicVideoFromDBUser("USER_HOME_PAGE")
        } else {
            viewModel?.getDynamicVideoFromDBUser()
        }
    }

    /**
     * Delivered on the main thread, because isRegisterEventBus returns true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun clearVideoList(event: ClearVideoListEvent) {
        // The backing list is emptied and the adapter notified, so the next videoList emission
        // takes the empty-adapter path and replaces everything.
        adapter.data.clear()
        adapter.notifyDataSetChanged()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

    @SuppressLint("CheckResult")
    private fun doWithData(it: List<SingleDynamicVideo>) {
        // For each incoming video, finds the first shown item with the same videoId whose toString
        // differs, copies the new data into it in place, and schedules a change notice for its
        // index. For example, with shown ids [7, 9] and an incoming id 9 with changed content,
        // index 1 is updated and notified. Items whose toString matches are left untouched.
        for (video in it) {
            for ((index, item) in adapter.data.withIndex()) {
                if (item.videoId == video.videoId && item.toString() != video.toString()) {
                    item.replaceData(video)
                    // Posted to the main thread so the adapter is notified after the current
                    // pass over the list.
                    Single.just(index).observeOn(AndroidSchedulers.mainThread())
                            .bindUntilEvent(this, FragmentEvent.DESTROY)
                            .subscribe({
                                adapter.notifyItemChanged(it)
                            }, {
                            })
                    // One match per incoming video is enough, so the inner loop stops here.
                    break
                }
            }
        }
    }

    /**
     * Hands this adapter to the base fragment.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    override fun getEmptyImage(): Int {
        // 0 is returned on the user home page; other modes use the base image.
        return if (mType == "USER_HOME_PAGE") 0 else super.getEmptyImage()
    }

    override fun getEmptyMsg(): String {
        // On the user home page an anchor gets no_video_anchor and everyone else gets no_video;
        // other modes use the base message.
        return if (mType == "USER_HOME_PAGE") if (mAnchor) resources.getString(R.string.no_video_anchor) else resources.getString(R.string.no_video) else super.getEmptyMsg()
    }

    private fun loadData(refresh: Boolean) {
        // The user home page ignores the refresh flag and always sends the same single-user
        // request.
        if (mType == "USER_HOME_PAGE") {
            /**请求用户主页的视频*/
            viewModel?.showDynamicVideoSingleUser(mTargetUserId)
        } else {
            // The loading overlay is shown only when the grid is empty, so a refresh never covers
            // a visible list.
            if (adapter.data.size <= 0) {
                isShowLoadingView(true)
            }
            viewModel?.getDynamicVideoList(refresh)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_video
    }

    override fun refreshList() {
        super.refreshList()
        // Returns early while a refresh is running, so a second request is not sent on top of it.
        if (requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView).isRefreshing) {
            return
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // Posted so the refresh indicator and the load start after the current frame, once the
        // scroll has begun.
        requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView)?.post {
            requireView().findViewById<LingMengRefreshLayout>(R.id.rlRefreshView)?.setRefreshing()
            loadData(true)
        }
    }


    private fun isShowLoadingView(isShow: Boolean) {
        if (isShow) {
            // The overlay is placed inside flVideoRoot.
            showLoadingView(requireView().findViewById<FrameLayout>(R.id.flVideoRoot))
        } else {
            hideLoadingView()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        //删除本地的视频数据
        if (mType == "SQUARE") {
            // Square mode deletes every stored video and returns, and the user home page removes
            // only its own entries. Any other mode deletes nothing.
            SingleDynamicVideoManager.deleteAll()
            return
        }
        if (mType == "USER_HOME_PAGE") {
            SingleDynamicVideoManager.removeHomePage()
        }
    }

}
