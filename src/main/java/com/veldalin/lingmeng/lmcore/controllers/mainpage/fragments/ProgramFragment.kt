/*
 * Shows one tab's live programs as a two-column grid, optionally with a banner row and a
 * recommendation row, and keeps that list current through pull-to-refresh, load-more, login
 * changes and time spent away. loadDatas asks ProgramViewModel for data, and its LiveData
 * observers pass the results to refreshData or loadMoreDatas, which wrap each item in a
 * MultipleEntity row for ProgramAdapterNew. initEvents wires its listeners onto the adapter
 * created in prepareViews; if the adapter is null, the ?. calls skip every listener. mLastTime,
 * mNeedReFresh and visibleToUser together decide whether coming back reloads nothing, the current
 * page or the whole list. The adapter's curPlayUrl is switched on and off as the page or the
 * recommendation row becomes visible or hidden.
 */
package com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments

import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.beans.NewHomePageInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.tables.NewProgramTab
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.ImageRecyclerView
import com.veldalin.lingmeng.common.widgets.refreshlayout.LingMengRefreshLayout
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.ProgramAdapterNew
import com.veldalin.lingmeng.lmcore.basic.utils.ClickListenerUtils
import com.veldalin.lingmeng.lmcore.business.data.MultipleEntity
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.VideoPlayerManager
import com.veldalin.lingmeng.lmcore.init.LingMengInit
import com.veldalin.lingmeng.lmcore.viewmodel.ProgramViewModel

/**
 * Needs a NewProgramTab under PROGRAMTYPE in its arguments, as newInstance sets; without one,
 * requests use an empty type code and no timed refresh can start.
 */
@Deprecated("弃用~！")
class ProgramFragment : BaseViewFragment() {

    /**
     * Scoped to this fragment, so it lives as long as the fragment and not just its view.
     */
    private lateinit var mViewModel: ProgramViewModel
    /**
     * Scoped to the activity, so every caller that uses the same activity gets this instance and
     * its login and hide signals.
     */
    private lateinit var mMainViewModel: MainViewModel
    /**
     * Null until prepareViews runs, which is why every later use goes through ?. or !!.
     */
    internal var mPagerAdapterNew: ProgramAdapterNew? = null
    /**
     * Inflated on first need, then reused each time the error state is shown.
     */
    private var mProgramErrorLayout: View? = null
    private var mProgramEmptyLayout: View? = null
    private var mProgramTag: NewProgramTab? = null
    private var isFirst = true
    /**
     * Time away over 60,000 ms but at most 600,000 ms reloads only the current page; for example,
     * 90 s away gives 90,000 > 60,000, so checkNeedRefresh calls startRefresh(true).
     */
    private val TEMP_REFRESH_DURATION = 60000L //60s刷新
    private val ALL_REFRESH_DURATION = 600000L //10分钟刷新
    /**
     * Zero means no pause is pending, so checkNeedRefresh returns at once; each refresh decision
     * resets it to zero so the same absence is not counted twice.
     */
    private var mLastTime: Long = 0    //上一次停留的时刻
    /**
     * Set when a refresh is due while the page is hidden, then used and cleared in
     * setUserVisibleHint.
     */
    private var mNeedReFresh: Boolean = false  //切换tab个选中页时是否需要刷新
    private var mIsFirstEvent: Boolean = true   //登录状态事件第一次接收到不刷新  不然会重刷
    /**
     * When true, refreshData puts the banner at BANNER_POSITION instead of at the top.
     */
    private var mHotPageBanner: Boolean = false

    override fun isConfigCommonView(): Boolean = true

    override fun onPageShow() {
        super.onPageShow()
        // With no tag, the template prints "null" in the page name, while the tab-click call below
        // falls back to an empty string.
        LingMengService.getService(IStatistics::class.java)?.onPageShow("直播_${mProgramTag?.typeName}页面")
        LingMengService.getService(IStatistics::class.java)?.onTabClick(mProgramTag?.typeName ?: "", true)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_program_new
    }

    /**
     * The first load shows the full loading view and asks for the first page with the refresh flag
     * set.
     */
    override fun lazyLoadData() {
        showLoadingView(true)
        loadDatas(true)
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        initViewModel()
        // activity must be non-null here, or !! throws.
        activity!!.lifecycle.addObserver(PrepareViewsObserver(this))

        // as? gives null when the argument is missing or has another type.
        mProgramTag = arguments?.getSerializable(PROGRAMTYPE) as? NewProgramTab
        // ignoreCase is false, so only the exact code "Hot" matches; a null typeCode gives false.
        mHotPageBanner = mProgramTag != null && mProgramTag?.typeCode.equals("Hot", false)

        //数据展示
        mPagerAdapterNew = ProgramAdapterNew()

        mPagerAdapterNew?.openLoadAnimation(CustomAnimation())

        // Banner and recommendation rows take both columns through the spanSizeLookup set in
        // initEvents.
        requireView().findViewById<ImageRecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(activity, 2)
        requireView().findViewById<ImageRecyclerView>(R.id.recyclerView)?.addItemDecoration(GridLayoutSpaceItemDecoration(ITEM_SPACE))
        requireView().findViewById<ImageRecyclerView>(R.id.recyclerView)?.adapter = mPagerAdapterNew

        // The recommendation row (recommend_layout) plays the adapter's current video while
        // attached and stops it when scrolled out; a null curPlayUrl makes both callbacks return.
        requireView().findViewById<ImageRecyclerView>(R.id.recyclerView).addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewDetachedFromWindow(view: View) {
                if (view.id == R.id.recommend_layout) {
                    //移除
                    VideoPlayerManager.switchPlay(false, mPagerAdapterNew?.curPlayUrl ?: return)
                }
            }

            override fun onChildViewAttachedToWindow(view: View) {
                if (view.id == R.id.recommend_layout) {
                    //添加
                    if (visibleToUser) {
                        // Playback starts again only if the page is visible, so a row attached in
                        // a hidden tab stays silent.
                        VideoPlayerManager.switchPlay(true, mPagerAdapterNew?.curPlayUrl ?: return)
                    }
                }
            }

        })

    }

    override fun initEvents(rootView: View) {
        // When offline, the spinner is stopped at once, because no response will arrive to stop
        // it.
        requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView).setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                if (NetUtils.isNetConnected())
                    loadDatas(true)
                else {
                    requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView).setRefreshFinish()
                    ToastUtils.show("网络出现了问题~")
                }

            }
        })

        // Load-more passes false, so the view model appends the next page instead of replacing the
        // list.
        mPagerAdapterNew?.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                logger.info("DXC  触发加载更多回调")
                if (NetUtils.isNetConnected())
                    loadDatas(false)
                else {
                    // Marks the load-more attempt as failed, so the footer does not stay in its
                    // loading state.
                    mPagerAdapterNew?.loadMoreFail()
                    ToastUtils.show("网络出现了问题~")
                }
            }
        }, requireView().findViewById<ImageRecyclerView>(R.id.recyclerView))


        mPagerAdapterNew?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (ClickListenerUtils.isDoubleClick()) return
                logger.info("setOnItemClickListener:$position")
                logger.info("DXCplayer 点击时间  = ${System.currentTimeMillis()}")
                // In SDK mode, an unregistered user is sent to the host's notLogin callback
                // instead of the player.
                if (CommonInit.instance.inSDK && !SessionUtils.getIsRegUser()) {
                    LingMengInit.instance.getLingMengListener()?.notLogin()
                } else {
                    // Only ProgramLiveInfo content opens the player; rows with other content, such
                    // as banners, are ignored here.
                    val data = mPagerAdapterNew?.getItem(position)?.content ?: return
                    when (data) {
                        is ProgramLiveInfo -> {
                            gotoProgram(data, position)
                        }
                    }
                }
            }
        })

        mPagerAdapterNew?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                if (ClickListenerUtils.isDoubleClick()) return
                val data = mPagerAdapterNew?.getItem(position)?.content ?: return
                // Only list content (the recommendation row) reacts, and only a tap on first_item
                // opens that list's first program.
                when (data) {
                    is ArrayList<*> -> {
                        logger.info("onItemChildClick:$position")
                        var programLiveInfo: ProgramLiveInfo? = null
                        if (view.id == R.id.first_item) {
                            //点击第一个出点 跳播放视图
                            if (data.size >= 1) {
                                programLiveInfo = data[0] as? ProgramLiveInfo
                            }
                        }
                        programLiveInfo?.let {
                            gotoProgram(it,0)
                        }
                    }
                }
            }
        })
        mPagerAdapterNew?.spanSizeLookup = object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, position: Int): Int {
                // For example, rows [RECOMMEND, LIVEITEM, LIVEITEM] give one full-width row
                // followed by two half-width cells.
                return if (mPagerAdapterNew!!.data[position].type == ProgramAdapterNew.BANNER) {
                    2
                } else if (mPagerAdapterNew!!.data[position].type == ProgramAdapterNew.RECOMMEND) {
                    2
                } else {
                    1
                }
            }
        }
    }

    /**
     * Opens PlayerActivity with the program id and cover picture, then stores tracking values in
     * GIODataPool.
     */
    private fun gotoProgram(it: ProgramLiveInfo,position: Int) {
        val intent = Intent(activity, PlayerActivity::class.java)
        intent.putExtra(IntentParamKey.PROGRAM_ID.name, it.programId)
        intent.putExtra(BusiConstant.PICID, it.coverPic)
        activity!!.startActivity(intent)
        // mProgramTag must be set here; a null tag throws, after the player has already been
        // started.
        GIODataPool.typeCode = (mProgramTag ?: throw NullPointerException()).typeCode
        // The position and source type are recorded only when the item has a positionIndex; type
        // codes not listed give a null fromType.
        if (it.positionIndex != null) {
            GIODataPool.positionIndex = it.positionIndex
            GIODataPool.fromType = when (mProgramTag?.typeCode) {
                "Singer" -> "ShowTagSinger"
                "Recom" -> "ShowTagRecom"
                "Dancer" -> "ShowTagDancer"
                else -> null
            }
        }
    }

    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(ProgramViewModel::class.java)
        mMainViewModel = ViewModelProviders.of(activity ?: throw NullPointerException()).get(MainViewModel::class.java)

        // A null value still reaches refreshData, which then builds an empty list and shows the
        // empty view; hasMore FALSE ends load-more, and any other value re-enables it.
        mViewModel.mRefreshProgramInfo.observe(this, Observer {
            refreshData(it)
            it?.let { data ->
                if (data.hasMore == BusiConstant.BooleanType.FALSE) {
                    mPagerAdapterNew?.loadMoreEnd()
                } else {
                    mPagerAdapterNew?.loadMoreComplete()
                }
            }
        })
        mViewModel.mLoadMoreProgramInfo.observe(this, Observer { data ->
            loadMoreDatas(data)
        })
        // Only an explicit false ends load-more; true or null marks it complete so more pages can
        // be asked for.
        mViewModel.loadMoreTag.observe(this, Observer {
            if (it == false) {
                mPagerAdapterNew?.loadMoreEnd()
            } else {
                mPagerAdapterNew?.loadMoreComplete()
            }
        })
        // Answers the view model's request by handing back the adapter's current rows through
        // adapterData.
        mViewModel.getAdapterData.observe(this, Observer {
            mViewModel.adapterData.value = mPagerAdapterNew?.data

        })


        // Registers only if no observer is attached, so repeated setup on the same view model does
        // not stack observers for this status.
        if (!mViewModel.mLoadingStatus.hasObservers()) {//加载中
            mViewModel.mLoadingStatus.observe(this, Observer {
                it?.let { showLoadingView(it) }
            })
        }
        //下拉刷新
        if (!mViewModel.mPullErrorStatus.hasObservers()) {
            // Pull errors show the network error state; showErrorView turns this into a toast when
            // rows already exist.
            mViewModel.mPullErrorStatus.observe(this, Observer { data ->
                if (data == true) showErrorView(false, true)
            })
        }
        if (!mViewModel.mLoadMoreErrorStatus.hasObservers()) {
            //加载更多失败
            mViewModel.mLoadMoreErrorStatus.observe(this, Observer {
                if (it == true) showErrorView(false, false)
            })
        }

        //登录状态
        mMainViewModel.loginState2.observe(this, Observer {
            // Only a true value counts; checkNeedRefreshByLogin still skips the first one.
            if (it == true) {
                checkNeedRefreshByLogin()
            }
        })

        // true means the page is being hidden: video pauses and the time is stamped; false means
        // it is shown again: video resumes and the elapsed time is checked.
        mMainViewModel.hideRefresh.observe(this, Observer {
            if (it != null) {
                if (visibleToUser && lifecycle.currentState == Lifecycle.State.RESUMED) {
                    // A null curPlayUrl returns from the whole observer here, so the stamp or
                    // refresh check below is skipped in that case.
                    VideoPlayerManager.switchPlay(!it, mPagerAdapterNew?.curPlayUrl ?: return@Observer)
                }
                if (it)
                    mLastTime = SystemClock.elapsedRealtime()//隐藏之前刷新时间  用于计算待会切回需要刷新的情况
                else
                    checkNeedRefresh()//显示需要去检测是否刷新  重新赋值刷新时间
            }
        })

    }


    /**
     * 刷新数据
     */
    private fun refreshData(data: NewHomePageInfo?) {
        // Stops the pull spinner first, whatever the result.
        requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView).setRefreshFinish()
        val list = ArrayList<MultipleEntity?>()
        val programList = data?.programList
        // Taken before the recommendation item is removed, so it counts that item too.
        val programSize = programList?.size ?: 0
        val bannerIndex = BANNER_POSITION
        programList?.let {
            val recommendationList = ArrayList<ProgramLiveInfo>()
            mProgramTag?.let {
                if (it.typeCode.equals("Recom", false)) {
                    if (programList.isNotEmpty()) {
                        // Removes the first program from the list held by data, so it appears only
                        // in the recommendation row and not again as a grid cell.
                        recommendationList.add(programList.removeAt(0))
                    }
                    if (recommendationList.isNotEmpty()) {
                        list.add(MultipleEntity(ProgramAdapterNew.RECOMMEND, recommendationList))
                    }
                }
            }

            programList.forEach {
                list.add(MultipleEntity(ProgramAdapterNew.LIVEITEM, it))
            }
        }


        // The banner row is added only when bannerList has entries.
        if (!(data?.bannerList.isNullOrEmpty())) {
            if (mHotPageBanner) {
                // For the Hot tab with 10 programs, 10 > 6 puts the banner at index 6, after three
                // rows of two; with 4 programs it goes at the end.
                if (programSize > bannerIndex) {
                    list.add(bannerIndex, MultipleEntity(ProgramAdapterNew.BANNER, data!!.bannerList!!))
                } else {
                    list.add(MultipleEntity(ProgramAdapterNew.BANNER, data!!.bannerList!!))
                }
            } else {
                // Other tabs put the banner at index 0, ahead of any recommendation row.
                list.add(0, MultipleEntity(ProgramAdapterNew.BANNER, data!!.bannerList!!))
            }
        }

        mPagerAdapterNew?.setNewData(list)
        // After setNewData the adapter is empty too, so showErrorView shows the empty layout
        // instead of a toast.
        if (list.isNullOrEmpty()) {
            showErrorView(true, true)
        }
    }

    /**
     * 加载更多
     */
    private fun loadMoreDatas(programList: ArrayList<ProgramLiveInfo>?) {
        // A null page goes to showErrorView, which fails load-more if rows exist; an empty page
        // just appends nothing.
        requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView)?.setRefreshFinish()
        programList?.let {
            val list = ArrayList<MultipleEntity?>()
            programList.forEach { programItem ->
                list.add(MultipleEntity(ProgramAdapterNew.LIVEITEM, programItem))
            }
            mPagerAdapterNew?.addData(list)
        } ?: run {
            showErrorView(true, false)
        }

    }

    /**
     * 首次加载数据
     */
    private fun loadDatas(isRefesh: Boolean) {
        // Without a tag the request uses an empty type code; isRefesh true asks for the first
        // page, false for the next one.
        if (mProgramTag == null) {
            mViewModel.requestProgramDatas("", isRefesh)
        } else {
            mProgramTag?.let {
                mViewModel.requestProgramDatas(it.typeCode, isRefesh)
            }
        }
    }

    /**
     * 刷新当前页数据
     */
    fun refreshCurrentData() {
        //重复点击
        if (requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView)?.isRefreshing == true) return
        // Scrolls to the top before the spinner shows, so the reloaded list is seen from its
        // start.
        requireView().findViewById<ImageRecyclerView>(R.id.recyclerView)?.smoothScrollToPosition(0)
        if (NetUtils.isNetConnected()) {
            // Posted to the refresh view's queue, so setRefreshing and the load run on a later
            // pass of the main thread.
            requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView)?.post {
                requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView)?.setRefreshing()
                loadDatas(true)
            }
        } else {
            ToastUtils.show("网络出现了问题~")
        }
    }

    /**
     * 登录状态改变后检测是否需要刷新
     */
    private fun checkNeedRefreshByLogin() {
        // The first login event only clears the flag, so the initial login state does not reload
        // the list.
        if (mIsFirstEvent) {
            mIsFirstEvent = false
            return
        }
        if (!mIsFirstEvent) {
            // Clearing mLastTime stops the next onResume from counting this absence again.
            mLastTime = 0
            if (visibleToUser) {
                startRefresh(true)
            } else {
                // A hidden page defers the refresh; setUserVisibleHint later runs it as a
                // full-list refresh.
                mNeedReFresh = true
            }
        }
    }

    private fun checkNeedRefresh() {
        // elapsedRealtime keeps counting during deep sleep and is not changed by wall-clock
        // changes, so the gap is real time away.
        val now = SystemClock.elapsedRealtime().toLong()
        val duration = now - mLastTime
        //如果没恢复过不需要刷新
        if (mLastTime == 0L) return
        // For example, a pause at 1,000,000 ms and a check at 1,700,000 ms give 700,000 > 600,000,
        // so the whole list reloads; gaps of 60 s or less do nothing and leave mLastTime as it is.
        if (duration > ALL_REFRESH_DURATION) {
            // 整页刷新
            mLastTime = 0

            if (visibleToUser) {
                //当前用户可见
                startRefresh(false)
            } else {
                mNeedReFresh = true
            }
        } else if (duration > TEMP_REFRESH_DURATION) {
            // 只刷新当前页面
            mLastTime = 0

            if (visibleToUser)
                startRefresh(true)
            else {
                mNeedReFresh = true
            }
        }
    }

    private fun startRefresh(isLoadCurPage: Boolean) {
        // Nothing happens without a tag and a non-null typeCode; true reloads the current page,
        // false takes the long-absence path.
        mProgramTag?.let {
            it.typeCode?.let {
                if (isLoadCurPage) {
                    //刷新当前页
                    mViewModel.getProgramListByPosition(it)
                } else {
                    refreshLongTimeDatas(it)
                }
            }

        }
    }

    /**
     * 长时间未刷新走这里
     */
    private fun refreshLongTimeDatas(tagId: String) {
        // Skipped while a refresh is already running, so two reloads do not overlap.
        if (requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView).isRefreshing) return
        requireView().findViewById<ImageRecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
        mViewModel.getProgramListByPosition(tagId, true)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // A deferred refresh runs only when the page becomes visible after its first load
        // (mHasLoadedOnce); every other call clears the flag, including a repeated hide.
        if (isVisibleToUser && mNeedReFresh && mHasLoadedOnce) {
            startRefresh(false)
        } else {
            mNeedReFresh = false
        }
        super.setUserVisibleHint(isVisibleToUser)
        // A null curPlayUrl returns here, after the base class has already been told about the
        // visibility.
        VideoPlayerManager.switchPlay(isVisibleToUser, mPagerAdapterNew?.curPlayUrl ?: return)
    }

    override fun onResume() {
        super.onResume()
        checkNeedRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Stamps the pause time that onResume compares against.
        mLastTime = SystemClock.elapsedRealtime()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Lets the adapter release its own resources when the fragment itself is destroyed.
        mPagerAdapterNew?.destroy()
    }

    private fun showLoadingView(isShow: Boolean) {
        // Shares a name with the base class method that takes a ViewGroup; it also always stops
        // the spinner.
        requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView).setRefreshFinish()
        if (isShow) {
            showLoadingView(requireView().findViewById<FrameLayout>(R.id.flHomeRoot) as ViewGroup)
        } else {
            hideLoadingView()
        }
    }

    /**
     * isDataEmpty picks the empty layout over the network error layout; isPull picks a toast over
     * a load-more failure when rows already exist.
     */
    private fun showErrorView(isDataEmpty: Boolean, isPull: Boolean) {
        requireView().findViewById<LingMengRefreshLayout>(R.id.homeRefreshView).setRefreshFinish()
        mPagerAdapterNew?.let { adapter ->
            if (isDataEmpty) {
                //刷新数据空显示空页面
                if (adapter.data != null && !adapter.data!!.isEmpty()) {
                    if (isPull) {
                        ToastUtils.show("网络出现了问题~")
                    } else {
                        adapter.loadMoreFail()
                    }
                    return
                }
                if (mProgramEmptyLayout == null) {
                    mProgramEmptyLayout = MixedUtils.setEmptyView(context!!, getString(R.string.empty_data))
                }
                // A view can have only one parent, so it is detached from any earlier host before
                // being set again.
                LMUtils.removeParent(mProgramEmptyLayout)
                adapter.setEmptyView(mProgramEmptyLayout!!)

            } else {
                //网络异常显示重新加载布局
                if (adapter.data != null && !adapter.data!!.isEmpty()) {
                    if (isPull) {
                        ToastUtils.show("网络出现了问题~")
                    } else {
                        adapter.loadMoreFail()
                    }
                    return
                }

                if (mProgramErrorLayout == null) {
                    // Inflated with no parent, so it can be handed to the adapter as its empty
                    // view.
                    mProgramErrorLayout = LayoutInflater.from(activity).inflate(R.layout.layout_network_unable, null)
                }
                mProgramErrorLayout?.let {
                    val emptyText = it.findViewById<TextView>(R.id.emptyText)
                    emptyText?.text = context!!.resources.getString(R.string.network_unenable)

                    val tvReload = it.findViewById<View>(R.id.tv_reload)
                    // Setting the listener again each time replaces the earlier one instead of
                    // adding another.
                    tvReload?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if (NetUtils.isNetConnected()) {
                                // The reload button asks for data with the refresh flag true.
                                loadDatas(true)
                            } else {
                                mPagerAdapterNew?.loadMoreFail()
                                ToastUtils.show("网络出现了问题~")
                            }
                        }
                    })
                }

                LMUtils.removeParent(mProgramErrorLayout!!)
                adapter.setEmptyView(mProgramErrorLayout!!)
            }
        }

    }

    companion object {
        /**
         * Argument key under which newInstance stores the tab and prepareViews reads it back.
         */
        var PROGRAMTYPE = "programType"
        /**
         * Converted from 8 dp once, when the companion object is initialised.
         */
        val ITEM_SPACE = DensityUtils.dp2px(8).toInt()//显示节目item之间是间隔
        fun newInstance(programTab: NewProgramTab): ProgramFragment {
            val fragment = ProgramFragment()
            val args = Bundle()
            args.putSerializable(PROGRAMTYPE, programTab)
            fragment.arguments = args
            return fragment
        }

        /**
         * Index in the row list where the Hot tab's banner is inserted when there are more
         * programs than this.
         */
        var BANNER_POSITION = 6

    }
}
