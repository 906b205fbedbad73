/*
 * Shows one program tab as a two-column grid of mixed item types, fetched page by page through
 * NewProgramViewModel and drawn by NewProgramAdapter. The tab travels in the fragment arguments
 * set by newInstance, and prepareViews reads it before it configures the grid and wires the view
 * models. Pull-to-refresh, retry, the first lazy load and login changes call loadData(true), which
 * replaces the list, while load-more calls loadData(false), which appends to it. Item and child
 * clicks open play, web or expand screens, post tab-switch events and record statistics keyed by
 * the tab name. A preview video is started and stopped through VideoPlayerManager as page
 * visibility, pause state or the play cell's attachment changes.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.NewProgramExtra
import com.veldalin.lingmeng.common.bean.beans.NewProgramItemBean
import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.bean.events.HomePageSwitchEvent
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.setSaturation
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.NewProgramAdapter
import com.veldalin.lingmeng.lmcore.business.data.MultipleEntity
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.VideoPlayerManager
import com.veldalin.lingmeng.lmcore.controllers.mainpage.ProgramExpandActivity
import com.veldalin.lingmeng.lmcore.viewmodel.NewProgramViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_program_new.*
import org.greenrobot.eventbus.EventBus

/**
 * Open so subclasses can override loadData and prepareViewModel; the data flow and click handling
 * below rely on these two methods.
 */
open class NewProgramFragment : BaseViewFragment() {
    /**
     * Shared by the grid, the span lookup, the click handlers and every playback call, which all
     * read its playUrl.
     */
    protected val mAdapter: NewProgramAdapter by lazy {
        NewProgramAdapter()
    }

    /**
     * Assigned in prepareViewModel, so loadData does nothing until prepareViews has run.
     */
    protected var mViewModel: NewProgramViewModel? = null

    /** 所在 Activity 中的 ViewModel **/
    protected var mMainViewModel: MainViewModel? = null

    /**
     * Read from the arguments in prepareViews; its typeCode selects the query, and the "Recom" and
     * "Hot" codes turn on the video toggle and the grayscale style below.
     */
    protected var mProgramTag: NewProgramTab? = null

    companion object {
        /**
         * Stores the tab as a Serializable under IntentParamKey.TYPE.name, the same key
         * prepareViews reads it back from.
         */
        fun newInstance(programTab: NewProgramTab): NewProgramFragment {
            val fragment = NewProgramFragment()
            val bundle = Bundle()
            bundle.putSerializable(IntentParamKey.TYPE.name, programTab)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    /**
     * 当前页面的用户的状态
     */
    protected var mCurUserStatus: Boolean? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_program_new
    }

    /**
     * Records the login status only on the first load. Later login-state emissions are compared
     * against it, and checkNeedRefreshByLogin ignores them while it is still null.
     */
    override fun lazyLoadData() {
        if (mCurUserStatus == null) {
            mCurUserStatus = GlobalUtils.checkLoginNoJump()
        }

        showLoadingView(flHomeRoot)
        loadData(true)
    }

    /**
     * Reports page statistics, then starts playback only after a 500 ms delay. The timer is bound
     * until PAUSE, so a pause inside that window disposes it and no playback starts.
     */
    override fun onPageShow() {
        super.onPageShow()
        LingMengService.getService(IStatistics::class.java)?.onPageShow("直播_${mProgramTag?.typeName}页面")
        LingMengService.getService(IStatistics::class.java)?.onTabClick(mProgramTag?.typeName ?: "", true)
        if (visibleToUser) {
            Observable.timer(500, TimeUnit.MILLISECONDS)
                    .bindUntilEvent(this, FragmentEvent.PAUSE)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Visibility is checked again because it can change during the 500 ms
                        // wait.
                        if (visibleToUser) {
                            VideoPlayerManager.switchPlay(true, mAdapter.playUrl ?: "")
                        }
                    }
        }
    }

    override fun onPageHide() {
        super.onPageHide()

        // Stops playback when the page hides, passing an empty string when playUrl is null.
        VideoPlayerManager.switchPlay(false, mAdapter.playUrl ?: "")
    }

    /**
     * isPull true asks for the first page and later replaces the list; false asks for the next
     * page and appends. An empty typeCode is sent when there is no tab.
     */
    open fun loadData(isPull: Boolean) {
        mViewModel?.queryData(isPull, mProgramTag?.typeCode ?: "")
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        mProgramTag = arguments?.getSerializable(IntentParamKey.TYPE.name) as? NewProgramTab
        // 5分钟
        setStartRefreshTime(true)
        // 1000 * 60 * 5 = 300000 ms.
        setRefreshTime(1000 * 60 * 5L)
        // Two spans per row; spanSizeLookup below returns 1 for a half-width cell and 2 for a
        // full-width row.
        recyclerView?.layoutManager = GridLayoutManager(activity, 2)
        recyclerView?.addItemDecoration(GridLayoutSpaceItemDecoration(DensityUtils.dp2px(5f)))
        recyclerView?.adapter = mAdapter
        mAdapter.openLoadAnimation(ProgramAnimation())
        mAdapter.setTypeCode(mProgramTag?.typeCode ?: "")
        mAdapter.typeName = mProgramTag?.typeName ?: ""

        // Runs after mProgramTag is set, so the view-model callbacks and any overriding subclass
        // can read the tab.
        prepareViewModel()
    }

    override fun initEvents(rootView: View) {
        // Playback follows the play cell (cv_play_layout): it stops when the cell leaves the
        // window and restarts when the cell returns while the page is visible. A null playUrl
        // returns from the callback without touching the player.
        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                if (view.id == R.id.cv_play_layout) {
                    VideoPlayerManager.switchPlay(false, mAdapter.playUrl ?: return)
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
                if (view.id == R.id.cv_play_layout && visibleToUser) {
                    VideoPlayerManager.switchPlay(true, mAdapter.playUrl ?: return)
                }
            }
        })
        // A manual pull reloads the first page.
        homeRefreshView.setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                loadData(true)
            }
        })

        // Reaching the list end asks for the next page, which refreshDatas appends.
        mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadData(false)
            }
        }, recyclerView)

        // Types 2, 7 and 8 take one column, two per row; any other type, such as 3, gets span 2
        // and fills the row. An empty list returns 1.
        mAdapter.spanSizeLookup = object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(manager: GridLayoutManager, i: Int): Int {
                val data = mAdapter.data
                return if (data.isNullOrEmpty()) {
                    1
                } else {
                    val type = data[i].type
                    if (type == 2 || type == 7 || type == 8) {
                        1
                    } else {
                        2
                    }
                }
            }
        }

        // Bean content of type 2 or 3 opens the player. Type 8 opens the expand screen. String
        // content of type 6 posts a tab switch. Other combinations do nothing.
        mAdapter.onAdapterClickNew { _, _, i ->
            val entity = mAdapter.getItem(i)
            if (entity?.content is NewProgramItemBean) {
                when (entity.type) {
                    2, 3 -> {
                        mAdapter.gotoPlayActivity(entity.content as NewProgramItemBean)
                        // 埋点
                        val param = entity.exparams
                        // The statistic is recorded only when exparams is a String, e.g.
                        // "<tabName>_<exparams>".
                        if (param is String) {
                            mAdapter.collectData("${mProgramTag?.typeName ?: ""}_$param")
                        }
                    }
                    8 -> {
                        // Stays empty for any typeCode other than "SameProvince" or "School", in
                        // which case the expand screen still opens with an empty TYPE and no
                        // statistic is recorded.
                        var param = ""
                        val content = entity.content as NewProgramItemBean
                        //拼接一个埋点
                        when (content.typeCode) {
                            "SameProvince" -> {
                                param = "SameProvince"
                                mAdapter.collectData("${mProgramTag?.typeName ?: ""}_同城交友")
                            }
                            "School" -> {
                                param = "School"
                                mAdapter.collectData("${mProgramTag?.typeName ?: ""}_校园主播")
                            }
                        }
                        jump(ProgramExpandActivity::class.java, extra = Bundle().apply {
                            putString(IntentParamKey.TYPE.name, param)
                        })
                    }
                }
            } else if (entity?.content is String) {
                when (entity.type) {
                    6 -> {
                        // Maps exparams "New" to the "New" page and "OfficialRecomTop" to the
                        // "Hot" page; other values post nothing.
                        if (entity.exparams == "New") {
                            EventBus.getDefault().post(HomePageSwitchEvent("New"))
                        } else if (entity.exparams == "OfficialRecomTop") {
                            EventBus.getDefault().post(HomePageSwitchEvent("Hot"))
                        }
                    }
                }
            }
        }

        // Only the five recommendation slots fall through to the shared statistic at the end,
        // using pos as the suffix. Tapping new_program3 records "<tabName>_新秀推荐3". Every other
        // branch returns early after its own statistic.
        mAdapter.onAdapterChildClickNew { _, view, _ ->
            // 直播推荐位的点击事件
            val pos = when (view?.id) {
                R.id.new_program1, R.id.new_program2, R.id.new_program3, R.id.new_program4, R.id.new_program5 -> {
                    // The bean comes from the view tag program_view_id. Without it no player
                    // opens, but the slot statistic is still recorded.
                    val item = view.getTag(R.id.program_view_id) as? NewProgramItemBean
                    if (item != null) {
                        mAdapter.gotoPlayActivity(item)
                    }
                    when (view.id) {
                        R.id.new_program1 -> {
                            "_新秀推荐1"
                        }
                        R.id.new_program2 -> {
                            "_新秀推荐2"
                        }
                        R.id.new_program3 -> {
                            "_新秀推荐3"
                        }
                        R.id.new_program4 -> {
                            "_新秀推荐4"
                        }
                        R.id.new_program5 -> {
                            "_新秀推荐5"
                        }
                        else -> {
                            ""
                        }
                    }
                }
                R.id.rl_rootview1, R.id.rl_rootview2, R.id.rl_rootview3, R.id.rl_rootview4 -> {
                    val item = view.getTag(R.id.program_view_id) as? NewProgramItemBean
                    if (item != null) {
                        // An "ActCenter" item needs login; when logged out the handler returns
                        // before any statistic.
                        if (item.code == "ActCenter") {
                            if (GlobalUtils.checkLogin()) {
                                ARouter.getInstance().build("/lmcore/activity/ActCenterActivity").navigation()
                            } else {
                                return@onAdapterChildClickNew
                            }
                        }

                        // A non-empty url opens the web page only when logged in, with
                        // EXTRA_FLAG_DO_NOT_GO_HOME set to true; when logged out it returns
                        // without recording.
                        if (item.url.isNotEmpty()) {
                            if (GlobalUtils.checkLogin()) {
                                val bundle = Bundle()
                                bundle.putString(BusiConstant.PUSH_URL, item.url)
                                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                                ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(bundle)
                                        .navigation()
                            } else {
                                return@onAdapterChildClickNew
                            }
                        }

                        // Reached only when every login check the item needed has passed.
                        mAdapter.collectData("${mProgramTag?.typeName ?: ""}_${item.rankName}")
                    }
                    return@onAdapterChildClickNew
                }
                R.id.iv_shadow -> {
                    // If the tag holds no NewProgramExtra, the expand screen opens with an empty
                    // type and title.
                    val extra = view.getTag(R.id.program_view_id) as? NewProgramExtra
                    jump(ProgramExpandActivity::class.java, extra = Bundle().apply {
                        putString(IntentParamKey.TYPE.name, extra?.type ?: "")
                        putString(IntentParamKey.TITLE.name, extra?.title ?: "")
                    })
                    mAdapter.collectData("${mProgramTag?.typeName ?: ""}_${extra?.title ?: ""}")

                    return@onAdapterChildClickNew
                }
                else -> {
                    // Clicks on any other child id are ignored.
                    return@onAdapterChildClickNew
                }
            }

            mAdapter.collectData("${mProgramTag?.typeName ?: ""}$pos")
        }
    }

    /**
     * The fragment-scoped view model drives the list: result feeds refreshDatas, the refresh and
     * load-more errors show the error view for pull or next page, and finalStatus ends the
     * spinners. Null emissions are ignored, and each observer is bound to the fragment lifecycle.
     */
    open fun prepareViewModel() {
        mViewModel = ViewModelProviders.of(this)[NewProgramViewModel::class.java]
        mViewModel?.result?.observe(this, Observer {
            if (it != null) {
                refreshDatas(it)
            }
        })

        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(mAdapter.data, true)
            }
        })

        mViewModel?.loadMoreErrorStatus?.observe(this, Observer {
            if (it != null) {
                showErrorView(mAdapter.data, true, isPull = false)
            }
        })

        mViewModel?.finalStatus?.observe(this, Observer {
            if (it != null) {
                finishRefresh()
            }
        })

        // MainViewModel is scoped to the activity, so its state is shared with the activity. It is
        // attached only when the fragment has an activity.
        activity?.let {
            mMainViewModel = ViewModelProviders.of(it)[MainViewModel::class.java]
            mMainViewModel?.loginState2?.observe(this, Observer {
                if (it != null) {
                    checkNeedRefreshByLogin(it)
                }
            })

            mMainViewModel?.hideRefresh?.observe(this, Observer {
                // Acts only on the "Recom" tab while it is visible and RESUMED: true stops
                // playback, false starts it.
                if (it != null && visibleToUser && lifecycle.currentState == Lifecycle.State.RESUMED) {
                    if (mProgramTag?.typeCode == "Recom") {
                        VideoPlayerManager.switchPlay(!it, mAdapter.playUrl ?: return@Observer)
                    }
                }
            })

            // true grays out the root of the "Hot" tab by setting its saturation to 0; false does
            // not restore it.
            mMainViewModel?.isSadnessStyle?.observe(this, Observer {
                if (it != null) {
                    if (it) {
                        if (mProgramTag?.typeCode == "Hot") {
                            flHomeRoot.setSaturation(0f)
                        }
                    }
                }
            })
        }
    }

    /**
     * 刷新数据
     */
    private fun refreshDatas(data: RootListLiveData<MultipleEntity>) {
        // A non-empty page replaces or appends the list depending on isPull, then hasMore decides
        // between ending load-more and allowing another page. An empty page shows the empty view
        // for that pull type.
        if (data.list.isNotEmpty()) {
            if (data.isPull) {
                mAdapter.replaceData(data.list)
            } else {
                mAdapter.addData(data.list)
            }
            if (!data.hasMore) {
                mAdapter.loadMoreEnd()
            } else {
                mAdapter.loadMoreComplete()
            }
        } else {
            showErrorView(mAdapter.data, isEmptyData = true, isPull = data.isPull)
        }
    }

    /**
     * 显示可用，隐藏其他View
     */
    private fun finishRefresh() {
        // Called when any query finishes, whatever the result, so the loading view and pull
        // spinner never stay up.
        hideLoadingView()
        homeRefreshView.setRefreshFinish()
    }

    /**
     * Exposes the adapter to the base class, which uses it for empty and error views.
     */
    override fun getAdapter(): BaseQuickAdapter<*, *> = mAdapter

    override fun onClickRetry() {
        // Covers the root with the loading view and reloads from the first page.
        showLoadingView(flHomeRoot)
        loadData(true)
    }

    override fun getEmptyImage() = R.mipmap.empty_data

    override fun getEmptyMsg() = getString(R.string.empty_data)

    override fun nextEmpty() {
        // Load-more stops with no further pages.
        mAdapter.loadMoreEnd()
    }

    override fun nextError() {
        // Load-more shows its failed state so the user can retry.
        mAdapter.loadMoreFail()
    }

    override fun refreshList() {
        // Runs the base refresh first, then reloads the first page.
        super.refreshList()
        refreshCurrentData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Keeps playback in step with the visibility hint; skipped when playUrl is null.
        VideoPlayerManager.switchPlay(isVisibleToUser, mAdapter.playUrl ?: return)
    }

    /**
     * Redraws the current items without fetching again.
     */
    fun refreshAdapter() {
        val adapter = getAdapter()
        adapter?.notifyDataSetChanged()
    }

    fun refreshCurrentData() {
        // Ignores the call while a refresh is already running, so a second first-page query is not
        // issued.
        if (homeRefreshView?.isRefreshing == true) {
            return
        }

        recyclerView?.smoothScrollToPosition(0)
        homeRefreshView?.setRefreshing()
        loadData(true)
    }

    /**
     * While the stored status is null, changes are ignored. With false stored, an emitted true
     * stores true and refreshes; a repeated true does nothing.
     */
    private fun checkNeedRefreshByLogin(login: Boolean) {
        // 检查登录状态是否需要额外刷新，没变化时不需处理
        if (mCurUserStatus == null || mCurUserStatus == login) {
            return
        } else {
            mCurUserStatus = login
        }

        refreshCurrentData()
    }
}
