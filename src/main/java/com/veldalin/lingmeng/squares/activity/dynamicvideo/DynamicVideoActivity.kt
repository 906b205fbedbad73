/*
 * Shows a vertical, page-at-a-time feed of short videos in a RecyclerView and plays the visible
 * one with a single player view that is moved into whichever page is on screen. The "FROM" extra
 * picks the mode: INTERACTION and SINGLE load one video by id, while SQUARE, USER and
 * USER_HOME_PAGE load lists from the view model and fetch more on load-more. LiveData observers
 * feed mVideoList and the adapter, the layout manager's pager callbacks start and release
 * playback, and each page's controller listener sends comments, likes, follows and shares to the
 * view model or ARouter. A connectivity receiver and onPause/onResume pause, resume or stop the
 * player, and back presses first close the guide overlays.
 */
package com.veldalin.lingmeng.squares.activity.dynamicvideo

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.veldalin.lingmeng.common.ActivityCodes
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.FromPager
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.manager.daomanagers.SingleDynamicVideoManager
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.isVisible
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.NetUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.StringHelper
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.squares.R
import com.veldalin.lingmeng.squares.adapter.DynamicVideoAdapter
import com.veldalin.lingmeng.squares.fragments.CommentFragment
import com.veldalin.lingmeng.squares.fragments.DynamicReportDialogFragment
import com.veldalin.lingmeng.squares.interfaces.DynamicVideoControllerListener
import com.veldalin.lingmeng.squares.interfaces.DynamicVideoListener
import com.veldalin.lingmeng.squares.interfaces.OnVideoViewStateChangeListener
import com.veldalin.lingmeng.squares.interfaces.OnViewPagerListener
import com.veldalin.lingmeng.squares.recycler.layoutmanager.DynamicVideoLayoutManager
import com.veldalin.lingmeng.squares.squaresviewmodel.DynamicVideoViewModel
import com.veldalin.lingmeng.squares.widgets.DynamicIjkVideoView
import com.veldalin.lingmeng.squares.widgets.DynamicVideoConstrainLayout

import kotlinx.android.synthetic.main.activity_dynamic_video.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 短视频播放器
 */
@Route(path = "/squares/activity/DynamicVideoActivity")
class DynamicVideoActivity : BaseActivity() {
    /**视频播放器*/
    private var mIjkVideoView: DynamicIjkVideoView? = null
    /** 当前VideoView 所在View中的位置*/
    private var mCurrentPosition = -1
    /** 视频控制器*/
    private var mDynamicVideoController: DynamicVideoController? = null
    /** RecyclerView的Adapter */
    private var mAdapter = DynamicVideoAdapter()
    /** RecyclerView 的分页管理器*/
    private var mLayoutManager = DynamicVideoLayoutManager(this)
    /**数据集合*/
    private var mVideoList = arrayListOf<SingleDynamicVideo>()
    /**页面启动类型 */
    private var from = "USER_HOME_PAGE"
    /** 用户首页对应的用户id*/
    private var mTargetUserId: Long = 0

    /**
     * Id read from the "VID" extra. In INTERACTION and SINGLE modes refreshData requests this
     * video's detail, and it is the fallback for videoId.
     */
    private var mId: Long = 0

    /**
     * Nullable so onNewIntent can store the nullable extra result. In SQUARE mode 0 means no
     * specific video was asked for and the anchored list load is skipped; any other value, null
     * included, starts a fresh list load with it.
     */
    private var videoId: Long? = 0


    // 评论fragment
    private var mCommentFragment: CommentFragment? = null
    /**login 状态*/
    private var firstLginstate: Boolean? = SessionUtils.getIsRegUser()

    //全局使用的viewModel
    private var viewModel: DynamicVideoViewModel? = null
    /**
     * Kept so onDestroy can call deleteCallback on the last report dialog shown.
     */
    var reportFragment: DynamicReportDialogFragment? = null
    /**
     * Built in initViews before connectionReceiver is registered, which the receiver's callbacks
     * rely on.
     */
    private lateinit var mAlertDialog: NewAlertDialog
    override fun getLayoutId(): Int {
        return R.layout.activity_dynamic_video
    }

    /**
     * Order matters: from and the ids are read before initViewModel branches on them, and the
     * player and controller exist before the adapter and pager listener can call startPlay.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        setStatusBarTransparent()
        //页面恢复时隐藏红点
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                (source as? DynamicVideoActivity)?.currentView?.redPoint?.hide()
            }
        })
        // With no "FROM" extra the default USER_HOME_PAGE stays, so newInstance without a type
        // opens user-home mode; USER_ID is only read in that mode.
        from = intent.getStringExtra("FROM") ?: from
        if (from == "USER_HOME_PAGE") {
            mTargetUserId = intent?.getLongExtra("USER_ID", 0) ?: 0
        }
        mId = intent.getLongExtra("VID", 0)
        // "VIDEOID" falls back to mId, e.g. a launch with only VID=42 gives videoId 42.
        videoId = intent.getLongExtra("VIDEOID", mId)
        //非 wifi 环境下的弹窗
        mAlertDialog = NewAlertDialog(this)
                .setPromptSecondText("当前为非WIFI环境\n是否继续播放视频", 18f, R.color.black_333, true)
                .setPromptBtnCancel("暂停播放").setPromptBtnRight("继续播放")
        initViewModel()
        mIjkVideoView = DynamicIjkVideoView(context = this)
        mIjkVideoView?.id = R.id.ijk_player
        // The player reports state changes here; state 3 is handled as playback having started.
        mIjkVideoView?.mOnVideoViewStateChangeListener = object : OnVideoViewStateChangeListener {
            override fun onPlayStateChanged(playState: Int) {
                //正在播放
                if (playState == 3){
                    // If playback starts while the activity is paused, for example after a start
                    // from the network receiver, it is paused again so it does not play behind
                    // another screen.
                    if(isActivityPause) {//页面已暂停时不继续播放
                        mIjkVideoView?.pause()
                    }
                    //视频播放，隐藏封面图
                    currentView?.hideThumb()
                }
            }

        }
        // One controller serves every page; startPlay resets its playTime and onViewDetach reads
        // it for the progress upload.
        mDynamicVideoController = DynamicVideoController(this)
        // Empty object, so only the interface's default behaviour applies.
        mDynamicVideoController?.listener = object : DynamicVideoListener {} //将控制器的手势交互交给外面处理
        mIjkVideoView?.setVideoController(mDynamicVideoController) // 设置控制器

        rv.layoutManager = mLayoutManager
        rv.adapter = mAdapter
        // The code treats mVideoList and mAdapter.data as the same list: observers check
        // mVideoList before addData, and refreshData edits mVideoList then only sends notify calls
        // to the adapter.
        mAdapter.setNewData(mVideoList)
        // Single-video modes have nothing to page, so load-more is switched off and the one video
        // is requested directly.
        if (from == "INTERACTION" || from == "SINGLE") {
            mAdapter.setOnLoadMoreListener(null)
            refreshData()
        } else {
            mAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    when (from) {
                        "SQUARE" -> {
                            // SQUARE pages by offset: the number of items already loaded.
                            viewModel?.getDynamicVideoList(false, mAdapter.data.size)
                        }
                        "USER" -> {
                            if (mAdapter.data.isNotEmpty()) {
                                // USER pages from the last loaded videoId; with an empty list no
                                // request is made.
                                viewModel?.queryShortVideoDatas(mAdapter.data.last().videoId)
                            }
                        }
                        "USER_HOME_PAGE" -> {
                            // USER_HOME_PAGE passes only the target user id, with no offset or
                            // cursor.
                            viewModel?.showDynamicVideoSingleUser(mTargetUserId)
                        }
                    }
                }

            }, rv)
        }
        initListener()

        //监听网络变化
        val intentFilter = IntentFilter()
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs soon after registering
        // with the current state, which applies the wifi check to the first video too; it is
        // unregistered in onDestroy.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        registerReceiver(connectionReceiver, intentFilter)

        //手势引导
        if (SessionUtils.getVideoFirstGestureGuideStatus()){
            // Only on the first visit, while the stored gesture-guide flag is still set.
            showGestureGuideView()
        }
    }

    /**
     * Registers all observers before issuing any request so no result is missed, then starts the
     * loads that fit the mode.
     */
    private fun initViewModel() {
        viewModel = ViewModelProviders.of(this).get(DynamicVideoViewModel::class.java)
        //列表展示
        viewModel?.videoList?.observe(this, Observer {
            // Appends only videos not already present, using SingleDynamicVideo equality, so
            // repeated or overlapping pages do not duplicate items.
            if (it != null) {
                it.forEach { video ->
                    if (!mVideoList.contains(video)) {
                        mAdapter.addData(video)
                    }
                }
            }
        })
        //指定了视频的刷新：列表换成以它开头的回答
        viewModel?.refreshList?.observe(this, Observer {
            // Only SQUARE mode takes a replacement list; it swaps the whole content and redraws
            // it.
            if (it != null && from == "SQUARE") {
                mVideoList.clear()
                mVideoList.addAll(it)
                mAdapter.notifyDataSetChanged()
            }
        })
        //分页滚动
        if (from == "USER") {
            // Each batch is cleared after use so LiveData, which replays its last value to a new
            // active observer, cannot add it twice.
            viewModel?.moreList?.observe(this, Observer {
                if (it != null) {
                    it.forEach {
                        if (!mVideoList.contains(it)) {
                            mAdapter.addData(it)
                        }
                    }
                    viewModel?.moreList?.value = null
                }
            })
        }
        //是否拉倒最底部数据
        viewModel?.hasMoreState?.observe(this, Observer {
            // true means more pages may follow; anything else, null included, marks the end of the
            // list.
            if (it == true) {
                mAdapter.loadMoreComplete()
            } else {
                mAdapter.loadMoreEnd()
            }
        })

        //登录状态监听
        //1.如果进入APP第一次上来没有登录，待后台监听到已经登录，请求一次新的数据；
        //2.如果进入APP第一次是已经登录了，什么也不用处理
        viewModel?.loginState?.observe(this, Observer {
            // firstLginstate starts as the stored registered-user state. Started false then true
            // arrives: they differ, so data is refreshed. Started true: no refresh. Once any true
            // arrives it becomes null, so every later true value takes the first branch and
            // refreshes again.
            if (it == true) {
                if (firstLginstate == null) {
                    refreshData()
                } else if (firstLginstate != it) {
                    refreshData()
                }
                firstLginstate = null//只处理一次，之后登陆信息发生变化都清掉
            }
        })

        // Single-video modes replace the list with the detail; list modes merge it into the item
        // on screen.
        viewModel?.videoDetail?.observe(this, Observer {
            if (it != null) {
                if (from == "INTERACTION" || from == "SINGLE") {
                    mVideoList.clear()
                    mVideoList.add(it)
                    mAdapter.setNewData(mVideoList)
                } else {
                    val currentView = currentView ?: return@Observer
                    // The detail is applied only if it matches the first fully visible item and
                    // that item is still the one bound to the visible page.
                    val find = mLayoutManager.findFirstCompletelyVisibleItemPosition()
                    if (ForceUtils.isIndexNotOutOfBounds(find, mVideoList)) {
                        val videoData = mVideoList.get(find)
                        // The cached item is updated first so the view is bound with the merged
                        // data.
                        if (videoData.videoId == it.videoId) {
                            // 更新缓存信息，放在刷新页面UI之前
                            videoData.replaceData(it)
                        }
                        //更新页面数据
                        if (currentView.getVideoId() == videoData.videoId) {
                            currentView.setVideoData(videoData)
                        }
                    }
                }
            }
        })

        //更新评论数
        viewModel?.videoCommentCountBean?.observe(this, Observer { videoData ->
            if (videoData != null) {
                // The count is shown only when the visible page still shows the video it belongs
                // to.
                val currentView = currentView ?: return@Observer
                if (currentView.getVideoId() == videoData.videoId) {
                    currentView.showCommentData(videoData.commentCount)
                }
            }
        })
        // Single-video modes get their data from refreshData and the login refresh path, so they
        // skip the list loads here.
        if (from != "INTERACTION" && from != "SINGLE") {
            //登录状态监听，需要每次刷新都验证下
            viewModel?.getLoginState()

            when (from) {
                "SQUARE" -> {
                    // Clears any stale items and loads a list anchored on videoId, unless videoId
                    // is 0.
                    if (videoId == null || videoId != 0L) {
                        if (!mVideoList.isEmpty()) {
                            mVideoList.clear()
                        }
                        viewModel?.getDynamicVideoList(true, videoId = videoId)
                    }
                    // SQUARE mode also requests stored videos alongside the network list.
                    viewModel?.getDynamicVideoFromDBUser()
                }
                "USER_HOME_PAGE" -> {
                    viewModel?.getDynamicVideoFromDBUser("USER_HOME_PAGE")
                }
                "USER" -> {
                    viewModel?.getDynamicVideoFromDBOnceOwner()
                }
            }
        }
    }

    /**
     * Reuses the running activity: from is unchanged, and here a missing "VIDEOID" gives 0, so no
     * reload happens unless an id is passed.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        videoId = intent?.getLongExtra("VIDEOID", 0)
        // A missing extra keeps true.
        donNotGoHome = intent?.getBooleanExtra(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true) ?: true
        if (from == "SQUARE") {
            if (videoId == null || videoId != 0L) {
                if (!mVideoList.isEmpty()) {
                    mVideoList.clear()
                    // The old items are cleared and redrawn before the new request so they are not
                    // shown while loading.
                    mAdapter.notifyDataSetChanged()
                }
                viewModel?.getDynamicVideoList(true, videoId = videoId)
            }
        }
    }

    /**
     * 单条只看单条列表
     * 其他页面刷新列表，如果是再详情的前面，那么前面的就要删除 自己显示在第一个
     */
    private fun refreshData() {
        // List modes trim the list down to the video on screen and reload around it. Example: 5
        // items with index 2 visible: the first loop removes index 3 twice (items 3 and 4) and
        // skips the third pass, then notifies range (3, 2); the second loop removes index 0 twice,
        // leaving old item 2 at index 0, then notifies range (0, 2).
        if (from == "INTERACTION" || from == "SINGLE") {
            viewModel?.getVideoDetail(mId)
        } else {
            val find = mLayoutManager.findFirstCompletelyVisibleItemPosition()
            if (ForceUtils.isIndexNotOutOfBounds(find, mVideoList)) {
                val videoData = mVideoList.get(find)
                val videoId = videoData.videoId //这是要播放的视频id
                val size = mVideoList.size
                //如果还有前面的 就需要前面的删除，然后从当前位置重新增加
                for (i in find until size) {
                    if (ForceUtils.isIndexNotOutOfBounds(find + 1, mVideoList)) {
                        mVideoList.removeAt(find + 1)
                    }
                }
                mAdapter.notifyItemRangeRemoved(find + 1, size - find - 1)

                for (j in 0 until find) {
                    if (ForceUtils.isIndexNotOutOfBounds(0, mVideoList)) {
                        mVideoList.removeAt(0)
                    }
                }
                mAdapter.notifyItemRangeRemoved(0, find)
                // The kept id is passed so stored rows are cleared around it; mCurrentPosition
                // becomes 0 because the kept video is now first.
                viewModel?.deleteTableExceptOne(videoId)
                mCurrentPosition = 0
                viewModel?.getVideoDetail(videoId)//获取当前视频信息
                // The fresh list is appended behind the kept video; the videoList observer drops
                // duplicates such as the kept one.
                viewModel?.getDynamicVideoList(false)
            }
        }
    }

    /**
     * 初始化监听器
     */
    private fun initListener() {
        mLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            override fun onInitComplete() {
                // Runs once the pager has laid out its first page: stops any playing video, then
                // plays the first fully visible item, using 0 when items exist but none is fully
                // visible.
                var find = mLayoutManager.findFirstCompletelyVisibleItemPosition()
                val view = mIjkVideoView
                if (view != null && view.isPlaying()) {
                    view.release()
                }
                if (mVideoList.isNotEmpty() && find < 0) {
                    find = 0
                }
                startPlay(find)
                if (ForceUtils.isIndexNotOutOfBounds(find, mVideoList) && from != "INTERACTION"
                        && from != "SINGLE") {
                    // Single-video modes already requested their detail in refreshData, so only
                    // list modes fetch it here.
                    viewModel?.getVideoDetail(mVideoList.get(find).videoId)
                }
                mCurrentPosition = find
            }

            /**
             * 释放掉视频
             * @param isNext 下一个还是上一个
             * @param position 当前位置
             */
            override fun onPageRelease(isNext: Boolean, position: Int) {
                logger.info("DXC  触发onPageRelease itemNotify = $itemNotify  , position = $position")
                // When itemNotify is set, one release callback is swallowed and the flag cleared.
                if (itemNotify) {
                    itemNotify = false
                    return
                }
                // Only the page that currently holds the player releases it, so a release event
                // for a page that was never played leaves playback alone.
                if (mCurrentPosition == position) {
                    mIjkVideoView?.release()
                }

                /*  消除红点*/
                currentView?.let {
                    val redPoint = it.redPoint
                    if (redPoint.isVisible()) {
                        redPoint.hide()
                    }
                }
            }

            override fun onPageSelected(position: Int, isBottom: Boolean) {
                logger.info("DXC  触发onPageSelected position = $position   ,mCurrentPosition = $mCurrentPosition")
                // Repeated selection of the same page is ignored so the running video does not
                // restart.
                if (mCurrentPosition == position) return
                startPlay(position)
                mCurrentPosition = position
            }

        })

        iv_back.onClickNew { onBackPressed() }

        // 举报当前视频
        iv_more.onClickNew {
            // Opens the report dialog only when the visible page has data, passing the video id
            // under the ID key.
            currentView?.data?.let { data ->
                reportFragment = DynamicReportDialogFragment()
                reportFragment?.arguments = Bundle().apply {
                    putLong(IntentParamKey.ID.name, data.videoId)
                }
                reportFragment?.show(supportFragmentManager, "DynamicReportDialogFragment")
            }
        }
    }

    /**
     * 开始播放
     * @param find 当前播放的序列
     */
    private fun startPlay(find: Int) {
        // Installs a fresh listener on the visible page, moves the shared player into it and
        // starts the URL for mVideoList[find]. The page view is always child 0 of the
        // RecyclerView, while find only picks the data item.
        currentView?.let { controllerView ->
            mDynamicVideoController?.let { controller -> controller.playTime = 0 }
            controllerView.dynamicVideoControlListener = object : DynamicVideoControllerListener {
                override fun onComment(videoId: Long) {
                    // The video id is stored on the shared view model before the comment dialog
                    // opens; the fragment instance is created once and reused.
                    viewModel?.videoId = videoId
                    mCommentFragment = mCommentFragment ?: CommentFragment()
                    mCommentFragment?.show(supportFragmentManager, "CommentFragment")
                }

                //视频暂停时退出页面需要上传进度
                override fun onViewDetach(viewId: Long, state: Long) {
                    // Uploads the controller's playTime as a Float, 0 when there is no controller,
                    // with the state narrowed to Int.
                    viewModel?.uploadPlay(viewId, mDynamicVideoController?.playTime?.toFloat()
                            ?: 0f, state.toInt())
                }

                override fun onHeaderClick(headerId: Long) {
                    //进入他人的首页
                    if (GlobalUtils.checkLogin())
                        ARouter.getInstance().build("/lmcore/activity/UserHomePageActivity")
                                .withString("USER_ID", headerId.toString())
                                .withString("FROM", "Video").navigation()
                }

                override fun onAttentionClick(programId: Long) {
                    viewModel?.subscribe(programId)
                }

                override fun onLikeClick(programId: Long, videoId: Long, type: Int) {
                    // Only type 0 is reported to the statistics service, which may be absent;
                    // every type is sent to praise.
                    if (type == 0) {
                        LingMengService.getService(IStatistics::class.java)?.onZanClick("广场:" + videoId, "视频", programId.toString())
                    }
                    viewModel?.praise(videoId, type)
                }

                /** 分享弹窗显示*/
                override fun onShareClick(programId: Long, id: Long) {
                    // 分享艺人动态
                    ARouter.getInstance().build("/lmapp/fragment/DynamicShareDialogFragment")
                            .with(Bundle().apply {
                                putString(IntentParamKey.TYPE.name, "dynamic_video")
                                putLong(IntentParamKey.ID.name, id)
                                // The program id is narrowed to Int for the share dialog, which is
                                // shown only if navigation returns a BaseDialogFragment.
                                putInt(IntentParamKey.PROGRAM_ID.name, programId.toInt())
                            }).navigation().let {
                                if (it is BaseDialogFragment) {
                                    it.show(supportFragmentManager, "DynamicShareDialogFragment")
                                }
                            }
                }

                override fun onLivingClick(programId: Long) {
                    // Opens the live player as a viewer, not the anchor, and flags that it came
                    // from the square.
                    ARouter.getInstance()
                            .build("/lmcore/activity/PlayerActivity")
                            .with(Bundle().apply {
                                putBoolean(BusiConstant.UserType.anchor, false)
                                putInt(IntentParamKey.PROGRAM_ID.name, programId.toInt())
                                putBoolean(FromPager.FROM_SQUARE, true)
                            }
                            )
                            .navigation()
                }

            }
            // A videos with a non-zero owner that is not in status "P" and has a remark gets a
            // toast with the review remark.
            val currentData = mVideoList.get(find)
            /*找到当前 移除视频*/
            (mIjkVideoView?.parent as? ViewGroup)?.removeView(mIjkVideoView)
            if (currentData.owner != 0) {
                if (currentData.status != "P" && currentData.remark.isNotEmpty()) {
                    ToastUtils.show("因" + currentData.remark + "，${"未通过审核"}")
                }
            }
            /* 把播放器添加到当前页面*/
            if (rv.childCount > 0) {
                // Index 0 puts the player under the other children of con_player, so the cover and
                // controls draw above it.
                rv.getChildAt(0).findViewById<DynamicVideoConstrainLayout>(R.id.container)
                        .findViewById<ViewGroup>(R.id.con_player).addView(mIjkVideoView, 0)
                //播放视频
                val url = StringHelper.getOssVideoUrl(currentData.url)
                // The same URL does not restart playback; without a network only the URL is set
                // and the connectivity receiver starts it later.
                if (url != mIjkVideoView?.url) {
                    mIjkVideoView?.mUrl = url
                    if (NetUtils.isNetConnected()) {
                        mIjkVideoView?.start()
                    }
                }
            }
            /*此处获取下一张图设置*/
            if (ForceUtils.isIndexNotOutOfBounds(find + 1, mVideoList)) {
                // Loads the next video's cover into sdv at 1x1 px ahead of time.
                val next = mVideoList[find + 1]
                //加载图片
                ImageUtils.loadImageInPx(sdv, next.pic, 1, 1)
            }
        }
    }

    /*获取当前显示的视频布局*/
    val currentView: DynamicVideoConstrainLayout?
        get() {
            // The page on screen is taken to be the RecyclerView's first child; null when nothing
            // is laid out yet.
            return if (rv.childCount > 0) {
                rv.getChildAt(0).findViewById(R.id.container)
            } else
                null
        }

    /**
     * 设置状态栏透明
     */
    private fun setStatusBarTransparent() {
        // Lollipop and later only: content extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //让应用的主体内容占用系统状态栏的空间
            val window = window
            val decorView = window.decorView
            //监听DecorView 当前view布局的变化，直接返回默认值 不用修改
            decorView.setOnApplyWindowInsetsListener { v, insets -> v.onApplyWindowInsets(insets) }
            ViewCompat.requestApplyInsets(decorView)

            //透明状态栏
            window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
            val decorView1 = window.decorView
            // LAYOUT_STABLE with LAYOUT_FULLSCREEN lets the layout draw behind the status bar
            // without resizing when it changes.
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View
                    .SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            decorView1.systemUiVisibility = option
        }
    }


    /**
     * 分享成功，更新分享数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shareSuccess(obj: ShareObject) {
        // Only shares from this screen count: the visible page's shareNum is raised by one, saved
        // to the local table, and the view updates.
        if (obj.isFromPage == "dynamic_video") {
            currentView?.let {
                val data = it.data
                if (data != null) {
                    data.shareNum += 1
                    SingleDynamicVideoManager.update(data)
                }

                it.shareSuccess()
            }
        }
    }

    override fun isRegisterEventBus(): Boolean = true

    /**
     * When true as the gesture guide is closed, the like guide is shown next; null or false skips
     * it.
     */
    private var waitShowZanGuide : Boolean? = null
    /**
     * 引导，查看手势页面，第一次进来时
     */
    private fun showGestureGuideView() {
        // The stored flag is cleared right after inflating, so the ViewStub, which is removed from
        // the layout when inflated, is never looked up again.
        if (SessionUtils.getVideoFirstGestureGuideStatus()){//首次操作引导页
            findViewById<ViewStub>(R.id.vsGestureGuideView).inflate()
            val gestureGuideRoot: FrameLayout? = findViewById(R.id.flGestureGuideRoot)
            gestureGuideRoot?.show()
            gestureGuideRoot?.onClickNew{
                onBackPressed()
            }
            SessionUtils.setVideoFirstGestureGuide(false)
        }
    }
    /**
     * Same pattern as the gesture guide, using the like guide's stub and stored flag.
     */
    fun showZanGuideView() {
        if (SessionUtils.getVideoFirstZanGuideStatus()){//首次点赞引导页
            findViewById<ViewStub>(R.id.vsZanGuideView).inflate()
            val zanGuideRoot: FrameLayout? = findViewById(R.id.flZanGuideRoot)
            zanGuideRoot?.show()
            zanGuideRoot?.onClickNew{
                onBackPressed()
            }
            SessionUtils.setVideoFirstZanGuide(false)
        }
    }
    /**
     * A back press first closes a visible gesture guide, possibly showing the like guide, then a
     * visible like guide; only after that does it leave the screen.
     */
    override fun onBackPressed() {
        val gestureGuideRoot: FrameLayout? = findViewById(R.id.flGestureGuideRoot)
        if(gestureGuideRoot != null && gestureGuideRoot.visibility == View.VISIBLE){//手势操作引导页
            gestureGuideRoot.hide()
            if (waitShowZanGuide != null && waitShowZanGuide == true){
                showZanGuideView()
                waitShowZanGuide = false
            }
            return
        }
        val zanGuideRoot: FrameLayout? = findViewById(R.id.flZanGuideRoot)
        if (zanGuideRoot != null && zanGuideRoot.visibility == View.VISIBLE){//点赞引导页
            zanGuideRoot.hide()
            return
        }
        // In SINGLE mode the caller gets the visible video's current follow, share, like and
        // comment state; with no data an empty DynamicInfo is returned.
        if (from == "SINGLE") {
            val intent = Intent()
            intent.putExtra(IntentParamKey.BEAN.name,
                    DynamicInfo().apply {
                        currentView?.data?.let { data ->
                            followStatus = data.followStatus
                            shareNum = data.shareNum//视频分享数
                            // programId is narrowed from Long to Int.
                            programId = data.programId.toInt()
                            praiseNum = data.praiseNum//点赞数
                            commentNum = data.commentNum//评论数量
                            postId = data.videoId//当前动态视频id标识
                            praiseStatus = data.praiseStatus//点赞状态
                        }
                    })
            setResult(ActivityCodes.RESPONSE_CODE_BEAN, intent)//动态视频  单条
        }
        super.onBackPressed()
    }
    override fun onPause() {
        super.onPause()
        // The flag is set before pausing so the state listener can stop a start that arrives while
        // paused.
        isActivityPause = true
        mIjkVideoView?.pause()
    }
    /**
     * Read by the player state listener in initViews.
     */
    private var isActivityPause = false//当前页面是否处于暂停状态
    override fun onResume() {
        super.onResume()
        isActivityPause = false
        // Cleared before resuming so resumed playback is not paused again.
        mIjkVideoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player and unregisters the receiver registered in initViews.
        reportFragment?.deleteCallback()
        mIjkVideoView?.release()
        unregisterReceiver(connectionReceiver)
    }

    /**
     * 网络变化监听
     */
    private val connectionReceiver = object : BroadcastReceiver() {
        // On wifi the retry UI is reset and playback starts; on mobile data a confirm dialog is
        // shown unless already open; with no network the page shows the retry hint.
        override fun onReceive(context: Context, intent: Intent) {
            if (NetUtils.isNetConnected()) {
                //有网络的情况下，判断是否是wifi环境，不是的话弹窗
                if (NetUtils.isWifi()) {
                    currentView?.let {
                        it.findViewById<View>(R.id.iv_load_again).hide()
                        it.findViewById<View>(R.id.pb).show()
                        it.findViewById<TextView>(R.id.tv_load_msg).hide()
                    }
                    mIjkVideoView?.start()
                } else {
                    mAlertDialog?.let {
                        if (!it.isShowing) {
                            // Continue starts playback and stores the choice to keep playing on
                            // mobile data; pause stops playback and shows the retry hint.
                            it.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                                mAlertDialog.dismiss()
                                mIjkVideoView?.start()
                                SessionUtils.setMobileAgainContinuePlayingDialog(true)
                            }, onCancel = {
                                mIjkVideoView?.stop()

                                currentView?.let {
                                    it.findViewById<View>(R.id.iv_load_again).show()
                                    it.findViewById<View>(R.id.pb).hide()
                                    it.findViewById<TextView>(R.id.tv_load_msg).text = "网络卡顿，别着急~"
                                    it.findViewById<TextView>(R.id.tv_load_msg).show()
                                }
                            }))
                        }
                    }
                }
            } else {
                currentView?.let {
                    it.findViewById<View>(R.id.iv_load_again).show()
                    it.findViewById<View>(R.id.pb).hide()
                    it.findViewById<TextView>(R.id.tv_load_msg).text = "网络卡顿，别着急~"
                    it.findViewById<TextView>(R.id.tv_load_msg).show()
                }
            }
        }
    }

    /**
     * 是否是第一次提示
     */
    private var isFirstHint = true

    /**
     * Set elsewhere to make onPageRelease skip one release.
     */
    private var itemNotify = false

    /**
     * 关注状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notificeSubscribe(eventAction: EventAction) {
        // Only SubscribeChange events with an error-free SubscribeEvent are handled.
        if (eventAction.code == EventBusCode.SubscribeChange) {
            val result = eventAction.data as? SubscribeEvent ?: return
            if (result.isError) return
            val currentView = currentView ?: return
            // Ignored unless the visible video belongs to the program whose follow state changed,
            // compared as Long.
            if(currentView.data?.programId != result.programId.toLong()) return
            // Only SINGLE mode writes the new follow state into the item and rebinds the page.
            if (from == "SINGLE") {
                currentView.data?.followStatus = result.isSubscribed
                currentView.data?.let { currentView.setVideoData(it) }
            }
        }
    }



    companion object {
        /**
         * Puts "VID" plus optional "FROM" and "USER_ID" extras; with no type the activity opens in
         * USER_HOME_PAGE mode.
         */
        fun newInstance(activity: Activity, videoId: Long, type: String? = null, uId: Long? = null) {
            val intent = Intent(activity, DynamicVideoActivity::class.java)
            intent.putExtra("VID", videoId)
            if (type != null) {
                intent.putExtra("FROM", type)
            }
            if (uId != null) {
                intent.putExtra("USER_ID", uId)
            }
            activity.startActivity(intent)

        }
    }

}
