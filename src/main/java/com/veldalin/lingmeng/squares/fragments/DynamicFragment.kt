/*
 * Shows a scrollable list of posts whose source is picked by the "TYPE" argument: the square feed
 * (its "dynamic" or "follow" tab, chosen by page type), a single user's home page, or "USER".
 * prepareViews reads the arguments, then wires DynamicViewModel's LiveData so query results flow
 * into refreshDatas, errors into the base error views and every finished request into
 * finishRefresh, while loadDatas picks which query to run. On the square follow tab, a "recommend"
 * result swaps the RecyclerView to a two-column grid backed by FollowRecommendAdapter, and
 * configList swaps it back to the linear post list. EventBus subscribers and the activity-scoped
 * MainViewModel patch counts, follow state and deletions into the adapter's items in place. A
 * refresh requested while the tab is hidden is held in mIsRefresh until onPageShow.
 */
package com.veldalin.lingmeng.squares.fragments

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.gio.GIODataPool
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.events.DynamicChangeBean
import com.veldalin.lingmeng.common.bean.events.DynamicDeleteEvent
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.recycler.decoration.GridLayoutSpaceItemDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.mergeNoDuplicateNew
import com.veldalin.lingmeng.common.suger.onAdapterChildClickNew
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.widgets.refreshlayout.RefreshListener
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.activity.DynamicDetailActivity
import com.veldalin.lingmeng.squares.adapter.FollowRecommendAdapter
import com.veldalin.lingmeng.squares.dialog.DynamicAlertDialog
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicViewModel

import kotlinx.android.synthetic.main.fragment_dynamic.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *  动态页面
 */
@Route(path = "/squares/fragment/DynamicFragment")
class DynamicFragment : BaseViewFragment() {

    companion object {

        // 加入一个位置信息，储存于Bundle中
        const val PAGE_POSITION = "page_position"
        // 加入一个主播ID，储存于Bundle中
        const val PROGRAM_ID = "program_id"

        /**
         * Leaves out the page type, so prepareViews falls back to "dynamic". "ANCHOR_STATUS" and
         * "USER_ID" are read in prepareViews but are not put here by either factory, so they keep
         * their defaults of false and 0 unless a caller adds them.
         */
        fun newInstance(position: Int, type: String, programId: Int = -1): DynamicFragment {
            return DynamicFragment().apply {
                arguments = Bundle().apply {
                    putInt(PAGE_POSITION, position)
                    putString("TYPE", type)
                    putInt(PROGRAM_ID, programId)
                }
            }
        }
        /**
         * pageType has no default yet comes after the defaulted programId, so callers either pass
         * every argument in order or name pageType, e.g. newInstance(0, "SQUARE", pageType =
         * "follow").
         */
        fun newInstance(position: Int, type: String, programId: Int = -1, pageType: String): DynamicFragment{
            return DynamicFragment().apply {
                arguments = Bundle().apply {
                    putInt(PAGE_POSITION, position)
                    putString("TYPE", type)
                    putString(IntentParamKey.PAGE_TYPE.name,pageType)
                    putInt(PROGRAM_ID, programId)
                }
            }
        }
    }

    /**
     * Built lazily only for the recommend grid and kept, so configList can later remove this same
     * instance when it switches back to the linear list.
     */
    private var mDecoration: GridLayoutSpaceItemDecoration? = null

    /**
     * Created with the fragment, before any view exists. getAdapter always reports this adapter,
     * even while the RecyclerView is showing mEmptyAdapter.
     */
    private val adapter = DynamicAdapter(this, R.layout.item_dynamic_list)

    /**
     * 来源类型：SQUARE（广场）、USER_HOME_PAGE（用户主页）、USER
     * 广场页面需要设置刷新间隔
     */
    internal var mSourceType = "SQUARE"
    /**
     * Only chooses between the two empty messages of the user home page in getEmptyMsg.
     */
    private var mAnchor = false
    private var mPagePosition: Int = -1 // 页面位置
    private var mProgramId: Int = -1 // 主播ID
    /**
     * Stays true until the first loadDatas call, so the very first pull on the follow tab leaves
     * MainViewModel.squareMessage untouched.
     */
    private var mFirstFresh = true

    internal var mViewModel: DynamicViewModel? = null
    internal var mMainViewModel: MainViewModel? = null


    /**
     * While true, a full reload is pending, so eventBusAction and the videoPageResult observer
     * skip their in-place patches; onPageShow consumes it.
     */
    private var mIsRefresh = false /**当前Tab处于显示且触发更新时才马上更新，否则等pageshow时才更新*/
    /**
     * 传过来的用户id
     */
    private var mTargetUserId: Long = 0

    internal var mAlertDialog: NewAlertDialog? = null

    /**
     * Stays null until lazyLoadData records it, and checkNeedRefreshByLogin ignores every login
     * change until then.
     */
    private var mCurUserStatus: Boolean? = null /**广场需要，记录广场输出时的登录状态，用于之后活动状态作更新 */

    /**
     * -1 means no post is waiting for deletion; deletePost does nothing while it holds -1.
     */
    internal var mWaitDeletePostId: Long = -1
    /**
     * Reused probe whose postId is set before contains/indexOf, so matching an item depends on how
     * DynamicInfo defines equality.
     */
    private var mUpdateInfo: DynamicInfo? = null

    /**
     * 删除动态时的加载弹窗
     */
    internal var mDeleteLoadingDialog: DynamicAlertDialog? = null
    /**
     * 动态举报
     */
    internal var mReportFragment: DynamicReportDialogFragment? = null
    /**
     * 当前页面类型
     */
   internal var mPageType: String? = null

    /**
     * 空页面使用的adapter
     */
    private var mEmptyAdapter: FollowRecommendAdapter? = null

    /**
     * 空页面的头部 view
     */
    private var mEmptyHeadView: View? = null

    /**
     * Statistics are reported only for the square tabs; after that, a refresh deferred by
     * isRefreshOrChangeTag runs now that the tab is visible.
     */
    override fun onPageShow() {
        super.onPageShow()
        if (mSourceType == "SQUARE") {
            when (mPageType) {
                "dynamic" ->{
                    LingMengService.getService(IStatistics::class.java)?.onPageShow("广场_动态页面")
                    LingMengService.getService(IStatistics::class.java)?.onTabClick("动态", true)
                }
                "follow"->{
                    LingMengService.getService(IStatistics::class.java)?.onPageShow("广场_关注页面")
                    LingMengService.getService(IStatistics::class.java)?.onTabClick("关注", true)
                }
            }
        }
        if (mIsRefresh) {
            startRefresh()
            mIsRefresh = false
        }
    }

    /**
     * Records the login state seen at the first load, which later login changes are compared
     * against, then shows the full loading view and asks for the first page.
     */
    override fun lazyLoadData() {
        if(mCurUserStatus == null) {
            mCurUserStatus = GlobalUtils.checkLoginNoJump()
        }
        isShowLoadingView(true)
        loadDatas(true)
    }

    override fun getLayoutId(): Int = R.layout.fragment_dynamic

    /**
     * Reads every argument before initViewModel and configList, because both branch on mSourceType
     * and mPageType.
     */
    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        mSourceType = arguments?.getString("TYPE") ?: "SQUARE"
        mAnchor = arguments?.getBoolean("ANCHOR_STATUS",false)?:false
        mPagePosition = arguments?.getInt(PAGE_POSITION) ?: -1 // 加入一个位置信息，储存于Bundle中
        mProgramId = arguments?.getInt(PROGRAM_ID) ?: -1 // 加入一个主播ID，储存于Bundle中

        mPageType= arguments?.getString(IntentParamKey.PAGE_TYPE.name,"dynamic")?: "dynamic"
        if (mSourceType == "SQUARE") {
            setStartRefreshTime(true)
            // The square refreshes on a timer: 5 * 60 * 1000 = 300000 ms, i.e. five minutes.
            refreshTime = 5 * 60 * 1000L
        } else if (mSourceType == "USER_HOME_PAGE") {
            //目标用户id，直接通过参数获得
            mTargetUserId = arguments?.getLong("USER_ID",0L) ?:0L
            // The user home page loads everything in one request (see loadDatas), so
            // pull-to-refresh is hidden there.
            rlRefreshView.setHideRefresh(true)
        }

        initViewModel()
        configList()
    }

    /**
     * DynamicViewModel is scoped to this fragment. MainViewModel is scoped to the activity and so
     * is shared with it. It is only fetched for SQUARE, so in the other sources mMainViewModel
     * stays null and every call made through it does nothing.
     */
    private fun initViewModel() {
        mViewModel = ViewModelProviders.of(this).get(DynamicViewModel::class.java)
        if (mSourceType == "SQUARE") {
            activity?.let {
                mMainViewModel = ViewModelProviders.of(it).get(MainViewModel::class.java)
            }
        }
        mViewModel?.refreshDatas?.observe(this, Observer {
            it?.let {
                refreshDatas(it)
            }
        })

        // A failed pull and a failed load-more both go to showErrorView; isPull = false lets the
        // base class treat the second as a next-page failure.
        mViewModel?.refreshErrorStatus?.observe(this, Observer {
            showErrorView(adapter.data, true)
        })
        mViewModel?.loadMoreErrorStatus?.observe(this, Observer {
            showErrorView(adapter.data, true, isPull = false)
        })

        // Any non-null value ends the current request: it dismisses the delete dialog, hides the
        // loading view and stops the refresh spinner.
        mViewModel?.finalStatus?.observe(this, Observer {
            it?.let {
                finishRefresh()
            }
        })
        mViewModel?.deleteStatus?.observe(this, Observer {
            it?.let {
                if (it) {
                    deletePost()
                }
            }
        })


        if (mSourceType == "SQUARE") {
            // Each login-state emission is compared with mCurUserStatus; only a real change
            // triggers a refresh.
            mMainViewModel?.loginState2?.observe(this, Observer {
                it?.let {
                    checkNeedRefreshByLogin(it)
                }
            })
            /**接收视频详情页刷新结果*/
            mMainViewModel?.videoPageResult?.observe(this, Observer {
                // Skipped while a full reload is pending or the list is empty. The returned post
                // is found with indexOf, so it matches by DynamicInfo equality, and only its four
                // counters are copied onto the shown item.
                if (it != null && mSourceType == "SQUARE" && !mIsRefresh && adapter.data.isNotEmpty()) {
                    val result = it.getSerializableExtra(IntentParamKey.BEAN.name) as? DynamicInfo
                    result?.let {
                        val target = adapter.data.indexOf(result)
                        if (target > -1) {
                            val video = adapter.data[target]
                            video.shareNum = result.shareNum
                            video.praiseNum = result.praiseNum
                            video.commentNum = result.commentNum
                            video.praiseStatus = result.praiseStatus

                            // Notifies just this row with payload 2, where refreshResult uses 1.
                            adapter.notifyItemChanged(target, 2)
                        }
                    }
                }
            })
        }
    }


    override fun initEvents(rootView: View) {
        // Pull-to-refresh reloads from the first page, while the adapter's load-more listener on
        // rvList asks for the next page.
        rlRefreshView.setOnRefreshListener(object : RefreshListener {
            override fun onRefresh() {
                loadDatas(true)
            }
        })
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                loadDatas(false)
            }
        }, rvList)

        //点进去
        adapter.onAdapterClickNew { adapter, view, position ->
            val item = adapter?.getItem(position) as? DynamicInfo
            // Tapping a row opens its detail through startDetail.
            item?.let {
                startDetail(it)
            }
        }

        adapter.onAdapterChildClickNew { adapter, view, position ->
            val item = adapter?.getItem(position) as? DynamicInfo
            item?.let {
                when (view?.id) {
                    //去到直播间
                    R.id.viewSendTicketResource -> {
                        goLivePlayer(it)
                    }
                    //关注
                    R.id.viewHasFollowed, R.id.tvHasFollow, R.id.tvNotFollow -> {
                        // Following needs a logged-in user; the request passes the inverse of the
                        // item's current followStatus.
                        if (GlobalUtils.checkLogin()) {
                            mViewModel?.updateFollowStatusByProgramId(it, !it.followStatus)
                        }
                    }
                    R.id.itemExpandTextView -> {
                        startDetail(it)
                    }
                    // The row's own children: live state, more (report or delete), share, head, comments, follow.
                    else -> DynamicItemClickLambda(this)(adapter, view, position)
                }
            }
        }
    }

    /**
     * Anchors looking at a user home page only get a toast. Otherwise the player opens for the
     * post's programId, marked as coming from the square, and "Social" is recorded as the GIO
     * source after navigation.
     */
    internal fun goLivePlayer(item: DynamicInfo) {
        if (mSourceType == "USER_HOME_PAGE" && SessionUtils.getUserType() == BusiConstant.UserType.anchor) {//主播自己的动态不可以跳转
            ToastUtils.show(R.string.canot_see_squares)
            return
        }
        ARouter.getInstance().build("/lmcore/activity/PlayerActivity")
                .withInt(IntentParamKey.PROGRAM_ID.name, item.programId)
                .withBoolean(FromPager.FROM_SQUARE, true)
                .navigation()
        GIODataPool.setFromType("Social")

    }

    /**
     * 进入详情
     */
    fun startDetail(info: DynamicInfo) {
        // Video posts go to the shared MainViewModel's goVideoPage. Other posts open
        // DynamicDetailActivity, but only for a logged-in user.
        if (info.type == "Video") {
            mMainViewModel?.goVideoPage?.value = info
        } else if (GlobalUtils.checkLogin()) {
            activity?.let {
                DynamicDetailActivity.newInstance(it, mSourceType, info.postId)
            }
        }
    }

    /**
     * Runs after every request through finalStatus, so it also closes the delete loading dialog.
     */
    private fun finishRefresh() {
        mDeleteLoadingDialog?.dismiss()
        isShowLoadingView(false)
        rlRefreshView.setRefreshFinish()
    }

    private fun isShowLoadingView(isShow: Boolean) {
        if(isShow) {
            showLoadingView(flDynamicRoot)
        } else {
            hideLoadingView()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<*, *> = adapter

    /**
     * The message is picked by source, then by anchor flag or page type. Any source other than
     * USER_HOME_PAGE and SQUARE, such as "USER", gets dynamic_is_null.
     */
    override fun getEmptyMsg(): String {
        if (mSourceType == "USER_HOME_PAGE") {
            return if(mAnchor){
                resources.getString(R.string.no_post_anchor)
            }else {
                resources.getString(R.string.no_post)
            }
        } else if (mSourceType == "SQUARE") {
            return if (mPageType == "follow"){
                getString(R.string.default_msg)
            }else {
                getString(R.string.square_dynamic_is_null)
            }
        } else {
            return getString(R.string.dynamic_is_null)
        }
    }

    /**
     * The user home page returns 0 instead of the base class image.
     */
    override fun getEmptyImage(): Int {
        if (mSourceType == "USER_HOME_PAGE") {
            return 0
        }
        return super.getEmptyImage()
    }

    override fun onClickRetry() {
        isShowLoadingView(true)
        loadDatas(true)
    }

    /**
     * The base class's "no next page" and "next page failed" outcomes map onto the adapter's
     * load-more end and fail states.
     */
    override fun nextEmpty() {
        adapter.loadMoreEnd()
    }

    override fun nextError() {
        adapter.loadMoreFail()
    }

    /**
     * isPull chooses first page (true) or next page (false). USER_HOME_PAGE ignores it and always
     * loads that user's posts for mTargetUserId.
     */
    private fun loadDatas(isPull: Boolean) {
        when (mSourceType) {
            "SQUARE" -> {
                if (mPageType == "follow") {
                    mViewModel?.followDynamicQuery(isPull)
                    // A pull on the follow tab clears the shared squareMessage flag, except on the
                    // very first load, e.g. the lazyLoadData call while mFirstFresh is still true.
                    if(isPull) {
                        val message = mMainViewModel?.squareMessage?.value
                        if (message == true && !mFirstFresh) {
                            mMainViewModel?.squareMessage?.value=(false)
                        }
                    }
                } else {
                    mViewModel?.queryUserDynamaicDatas(isPull)
                }
            }
            "USER_HOME_PAGE" -> {
                mViewModel?.showDynamicPostSingleUser(mTargetUserId)
            }
            "USER" -> {
                mViewModel?.queryAnchorDynamicDatas(isPull)
            }
        }
        // Cleared after every call, whichever source ran.
        mFirstFresh = false
    }

    /**
     * Besides the base behaviour, only the square starts a visible auto refresh.
     */
    override fun refreshList() {
        super.refreshList()
        if (mSourceType == "SQUARE") {
            startRefresh()
        }
    }


    /**
     * Example: recorded false, emission true → record true and refresh. An equal emission, or no
     * recorded state yet, returns early.
     */
    private fun checkNeedRefreshByLogin(status: Boolean) {
        if (mSourceType != "SQUARE") return
        val curStatus = mCurUserStatus ?: return
        if (curStatus == status) return
        mCurUserStatus = status
        /**需要刷新数据*/
        startRefresh()
    }

    /**
     * 自动刷新
     */
    private fun startRefresh() {
        // A refresh already running is not restarted. The list is scrolled to the top, and the
        // spinner start plus the first-page query are posted to run after the view's pending work.
        if (rlRefreshView != null&&rlRefreshView.isRefreshing) return
        rvList?.smoothScrollToPosition(0)
        rlRefreshView?.post {
            rlRefreshView?.setRefreshing()
            loadDatas(true)
        }
    }

    private fun refreshDatas(datas: RootListLiveData<DynamicInfo>) {
        // On the follow tab, a "recommend" result means there are no followed posts; its first
        // element's obj carries the recommended programs, which switch the list to the grid, or to
        // the empty view when there are none.
        if (mSourceType == "SQUARE" && mPageType == "follow") {
            if (datas.type == "recommend") {
                val data = datas.list[0].obj as? ArrayList<ProgramLiveInfo>
                if (data == null || data.isEmpty()) {
                    showEmptyView()
                } else {
                    configList(true)
                    mEmptyAdapter?.replaceData(data)
                }
                return
            } else {
                // Any other result restores the linear post list before the normal handling below.
                configList()
            }
        }

        if (!datas.list.isNullOrEmpty()) {
            // A pull replaces the whole list. A next page is merged with the current items through
            // mergeNoDuplicateNew and the merged result replaces the data.
            if(datas.isPull){
                adapter.replaceData(datas.list)
            }else{
                val needRemove = adapter.data
                val reallyData = needRemove.mergeNoDuplicateNew(datas.list)
                adapter.replaceData(reallyData)
            }
            // hasMore false stops further load-more calls; true re-arms the listener.
            if (!datas.hasMore) {
                adapter.loadMoreEnd()
            } else {
                adapter.loadMoreComplete()
            }
        } else {
            // The user home page sets its load-more state even for an empty result and shows the
            // empty view when nothing is displayed. Every empty result that is not turned away by
            // that early return goes to showErrorView as empty data.
            if (mSourceType == "USER_HOME_PAGE") {
                if (!datas.hasMore) {
                    adapter.loadMoreEnd()
                } else {
                    adapter.loadMoreComplete()
                }
                if (adapter.data.size == 0) {
                    showEmptyView()
                    return
                }
            }
            showErrorView(adapter.data, isEmptyData = true, isPull = datas.isPull)
        }
    }
    //删除帖子操作
    private fun deletePost() {
        // Example: mWaitDeletePostId 42 → probe postId 42 → the matching row is removed and the
        // probe's postId is reset to 0. mWaitDeletePostId itself is left unchanged here.
        if (mWaitDeletePostId != -1L) {
            if (mUpdateInfo == null) {
                mUpdateInfo = DynamicInfo()
            }
            mUpdateInfo!!.postId = mWaitDeletePostId
            if (adapter.data.contains(mUpdateInfo)) {
                val index = adapter.data.indexOf(mUpdateInfo!!)
                adapter.remove(index)
                mUpdateInfo!!.postId = 0L // 清空id
            }
            // Removing the last row turns the screen into the empty state.
            if (adapter.data.isEmpty()) {
                showErrorView(adapter.data, isEmptyData = true)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshResult(result: ShareObject) {
        // Only shares reported from the "dynamic" page count. shareId is parsed as a Long post id,
        // and the matching row's share count goes up by one, refreshed with payload 1.
        if (!TextUtils.isEmpty(result.shareId)) {
            if (result.isFromPage == "dynamic") {
                if (mUpdateInfo == null) {
                    mUpdateInfo = DynamicInfo()
                }
                mUpdateInfo!!.postId = result.shareId!!.toLong()
                if (adapter.data.contains(mUpdateInfo)) {
                    val index = adapter.data.indexOf(mUpdateInfo!!)
                    val data = adapter.data[index]
                    data.shareNum = data.shareNum + 1
                    adapter.notifyItemChanged(index, 1)
                    mUpdateInfo!!.postId = 0L
                }
            }
        }
    }

    /**
     * 单个帖子数据变化，同步到列表
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dynamicChange(bean: DynamicChangeBean) {
        // Every row with the event's postId gets the four counters copied and is fully rebound.
        adapter.data.forEachIndexed { index, data ->
            if (data.postId == bean.postId) {
                data.shareNum = bean.shareNum
                data.commentNum = bean.commentNum
                data.praiseNum = bean.praiseNum
                data.praiseStatus = bean.praiseStatus
                adapter.notifyItemChanged(index)
            }
        }
    }

    /**
     * 单个帖子删除，从列表中移除
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postDelete(event: DynamicDeleteEvent) {
        // If several rows share the postId, the last one found is the one removed.
        var deleteIndex = -1
        adapter.data.forEachIndexed { index, data ->
            if (data != null) {
                if (data.postId == event.postId) {
                    deleteIndex = index
                }
            }
        }
        if (deleteIndex >= 0) {
            // The row is removed from the backing list directly, so the adapter is told about the
            // removal itself.
            adapter.data.removeAt(deleteIndex)
            adapter.notifyItemRemoved(deleteIndex)
            // Later rows are rebound so their positions stay current. Example: 5 rows, delete
            // index 1 → size 4 → notifyItemRangeChanged(1, 3). Deleting the last row, e.g. index 4
            // → size 4, skips it.
            if (deleteIndex != adapter.data.size) adapter.notifyItemRangeChanged(deleteIndex, adapter.data.size - deleteIndex)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusAction(event: EventAction) {
        // Only subscribe changes that did not fail are handled, and only on the square when no
        // reload is pending and the list is not empty.
        if (event.code == EventBusCode.SubscribeChange) {
            val data = event.data as? SubscribeEvent
            data?.let {
                if (data.isError) return
                if (mSourceType == "SQUARE") {
                    if (mIsRefresh) return
                    if (adapter.data.isEmpty()) return
                    // The follow tab's content depends on who is followed, so it reloads or defers
                    // a reload instead of patching rows.
                    if (mPageType == "follow") {
                        isRefreshOrChangeTag()
                        return
                    }
                    val subscribe = data.isSubscribed
                    val targetEvent = data.programId
                    val waitChangeList = arrayListOf<DynamicInfo>()
                    // On the "dynamic" tab, every post of the changed programId takes the new
                    // followStatus, then the whole list is redrawn.
                    adapter.data.forEach {
                        if (targetEvent == it.programId) {
                            waitChangeList.add(it)
                        }
                    }
                    waitChangeList.forEach {
                        it.followStatus = subscribe
                    }

                    if (waitChangeList.isNotEmpty()) {
                        if(mPageType=="follow") {
                            //刷新关注头部
                            isRefreshOrChangeTag()
                            return
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * @param isEmpty 是否是空页面
     */
    private fun configList(isEmpty: Boolean = false) {
        (rvList.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        if (mSourceType == "SQUARE" && mPageType == "follow") {
            if (isEmpty) { /**空状态时显示推荐列表*/
                // The recommend view is a two-column grid spaced by a single 5 dp decoration,
                // added only when none is attached; load-more is off for it.
                rvList.layoutManager = GridLayoutManager(activity, 2)//2
                if (mEmptyAdapter == null) {
                    mEmptyAdapter = FollowRecommendAdapter()
                }
                rvList.adapter = mEmptyAdapter
                if (rvList.itemDecorationCount <= 0) {
                    if (mDecoration == null) {
                        mDecoration = GridLayoutSpaceItemDecoration(DensityUtils.dp2px(5f))
                    }
                    rvList.addItemDecoration(mDecoration!!)
                }
                mEmptyAdapter?.setEnableLoadMore(false)
                if ((mEmptyAdapter?.headerLayoutCount
                                ?: 0) <= 0) {/**添加头部*/
                    mEmptyHeadView = mEmptyHeadView ?: LayoutInflater.from(context).inflate(R.layout.view_follow_empty_header, null)
                    LMUtils.removeParent(mEmptyHeadView)
                    mEmptyAdapter?.addHeaderView(mEmptyHeadView)
                }

                mEmptyAdapter?.onAdapterClickNew(DynamicConfigListClickLambda)
            } else {
                // The layout manager and adapter are swapped back only if they are missing or
                // still the grid versions, so a normal call leaves the post list as it is.
                if (rvList.layoutManager == null || rvList.layoutManager is GridLayoutManager) {
                    rvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                }
                if (rvList.adapter == null || rvList.adapter is FollowRecommendAdapter) {
                    rvList.adapter = adapter
                }
                if (rvList.itemDecorationCount > 0 && mDecoration != null) {
                    rvList.removeItemDecoration(mDecoration!!)
                }
            }
            return
        }

        // Other sources keep one linear list; these steps only fill in what is missing.
        if (rvList.layoutManager == null) {
            rvList.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        }
        if (rvList.adapter == null) {
            rvList.adapter = adapter
        }
        if (rvList.itemDecorationCount > 0 && mDecoration != null) {
            rvList.removeItemDecoration(mDecoration!!)
        }
    }

    override fun isConfigCommonView(): Boolean {
        return true
    }

    /**
     * 切换了关注用户状态或者刷新页面
     */
    private fun isRefreshOrChangeTag(isRefresh: Boolean? = null) {
        // Does nothing before the first load. With an explicit value it only sets the pending
        // flag. Without one it refreshes now when the page is shown, or leaves the refresh for
        // onPageShow.
        if (!mHasLoadedOnce) return
        if (isRefresh != null) {
            mIsRefresh = isRefresh
            return
        }
        if (isShowPage) {
            startRefresh()
            mIsRefresh = false
        } else {
            mIsRefresh = true
        }
    }

    /**
     * Switches back to the linear list first, so the base error view is not laid over the
     * recommend grid.
     */
    override fun showNetWorkErrorView() {
        configList(false)
        super.showNetWorkErrorView()
    }

    /**
     * Same switch for the empty view, e.g. after refreshDatas finds no recommendations.
     */
    override fun showEmptyView() {
        configList(false)
        super.showEmptyView()
    }

    override fun isRegisterEventBus(): Boolean {
        return true
    }

}
