/*
 * Shows the daily task page: a header of daily boxes, a row of weekly activity boxes, a daily task
 * list, a six-column clock-in grid and a cash withdrawal log, all filled from LiveData on an
 * activity-scoped TaskViewModel. prepareViews fetches the view models, then builds the lists and
 * click handlers, and onResume asks for fresh basic info each time the page resumes. The type
 * argument picks the host: with 2 the page sits in a live room, sends user actions through
 * PlayerViewModel and asks its container to close by posting TaskCloseEvent; any other value
 * routes actions to WelfareCenterViewModel. Weekly boxes switch between a single collapsed box and
 * the full list, and showWeekBox and weekSingleClick share that state through weekOpen, weekSingle
 * and weekList.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.ViewOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseViewFragment
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.SingleAward
import com.veldalin.lingmeng.common.bean.beans.SingleBox
import com.veldalin.lingmeng.common.bean.beans.SingleTask
import com.veldalin.lingmeng.common.bean.events.TabDotEvent
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.recycler.decoration.VerticalItemDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.bold
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setMoneyTypeFace
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.SingleTaskAdapter
import com.veldalin.lingmeng.lmcore.adapter.TaskCashSignAdapter
import com.veldalin.lingmeng.lmcore.adapter.TaskWeekAdapter
import com.veldalin.lingmeng.lmcore.basic.interface_.BoxListener
import com.veldalin.lingmeng.lmcore.basic.widgets.TaskHeaderView
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor

class TaskFragment : BaseViewFragment() {

    /**
     * Obtained from the activity in initViewModel, so task data is shared with other fragments of
     * the same activity; it stays null if no activity is attached at that point, and every use
     * goes through ?. for that reason.
     */
    private var viewModel: TaskViewModel? = null

    /**
     * At most one of these two is set, chosen by mType in initViewModel: playerViewModel when
     * mType is 2, welfareCenterViewModel otherwise. Calls on the other one are null-safe and do
     * nothing.
     */
    private var playerViewModel: PlayerViewModel? = null
    private var welfareCenterViewModel: WelfareCenterViewModel? = null

    /**
     * Read once in onCreate from the arguments written by newInstance; with no arguments or no key
     * it stays 0, the welfare-center mode.
     */
    private var mType = 0// 2 直播间进入, 其他为福利中心进入
    /**
     * The first taskBasic delivery only sets this flag; each later delivery posts a TabDotEvent,
     * so the tab dot is driven by refreshes and not by the first load.
     */
    private var notFirstTime = false

    /**
     * Holds the last popup so showPopupOnGift can dismiss one that is still showing before opening
     * the next.
     */
    private var giftBubble: BubbleDialog? = null

    private var weekOpen = false //周活跃箱子是否打开
    /**
     * Written only in the collapsed branch of showWeekBox and read by weekSingleClick; while it is
     * null, taps on the collapsed box or the arrow do nothing.
     */
    private var weekSingle: Pair<Int, SingleBox>? = null //在未打开的情况下记录第几个未领取,或者是最后一个

    /**
     * Daily task list; its child clicks are routed in initRecyclerView by task status and
     * actionType.
     */
    private var mAdapter = SingleTaskAdapter()

    /**
     * Built on the first showCheckPhone event and reused for later events, so its text and buttons
     * are set only once.
     */
    private var mNewDialog: NewAlertDialog? = null
    private val weekAdapter: TaskWeekAdapter by lazy { TaskWeekAdapter() }
    private val signAdapter: TaskCashSignAdapter by lazy { TaskCashSignAdapter() }
    private val mCashListAdapter: CashListAdapter by lazy {
        CashListAdapter()
    }
    /**
     * Copy of the latest weekly boxes. getWeekBox indexes it by adapter position, which lines up
     * only while the adapter shows this full list (the expanded state) or when the index comes
     * from weekSingle.first.
     */
    private val weekList: ArrayList<SingleBox> = ArrayList()// 周宝箱列表
    /**
     * One shared adapter for every award bubble; each showPopupOnGift call replaces its rows, so
     * it always holds the awards of the most recent popup.
     */
    private val grantInfoAdapter: BaseQuickAdapter<SingleAward, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<SingleAward, BaseViewHolder>(
            R.layout.item_bubble_task_award
        ) {
            override fun convert(helper: BaseViewHolder?, item: SingleAward?) {
                if (helper != null && item != null) {
                    // A missing picture is passed as an empty string and the image is requested at
                    // 44 by 44.
                    helper.getView<SimpleDraweeView>(R.id.sdv_award_gift)?.loadImage(item.pic ?: "", 44f, 44f)
                    helper.setText(R.id.tv_award_value, item.award)
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 when the key is missing, so any fragment built without newInstance
        // behaves as the welfare-center page.
        mType = arguments?.getInt(IntentParamKey.TYPE.name) ?: 0
        // Every type other than 2 marks the sign adapter as the user-center variant.
        signAdapter.userCenter = mType != 2
    }

    override fun onPageShow() {
        super.onPageShow()
        // Page-show statistics are reported only in welfare-center mode, not inside the live room.
        if (mType != 2) {
            LingMengService.getService(IStatistics::class.java)?.onPageShow("福利中心_日常任务页面")
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first; the answer comes back through the taskBasic
        // observer registered in initViewModel.
        viewModel?.getBasicInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_task
    }


    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // View models are fetched before the lists and listeners are wired; the handlers read them
        // through ?. only when clicked, and the observers are bound to viewLifecycleOwner so they
        // stop with this view.
        initViewModel()
        // 非直播间显示去完成按钮
        if (mType != 2)
            // Only welfare-center mode shows this button; its click in initListener requests a
            // recommended live room.
            requireView().findViewById<ImageView>(R.id.btn_go_finish).show()
        // Holds the weekly activity number that showWeekBox writes on each taskBasic update.
        requireView().findViewById<TextView>(R.id.tv_active_week).setMoneyTypeFace()

        initRecyclerView()
        initListener()

        //设置背景
        requireView().findViewById<FrameLayout>(R.id.fl_clock_root).setViewBgDrawable("#21FFFFFF", 4, ViewOperators.NONE)
        // The last argument true is passed only to the pill-shaped labels here and to tv_cash; the
        // plain panels omit it.
        requireView().findViewById<TextView>(R.id.tv_clock_check)
            .setViewBgDrawable("#EDEDED", 12, ViewOperators.NONE, true)
        requireView().findViewById<View>(R.id.view_bottom).setViewBgDrawable(
            intArrayOf(
                GlobalUtils.formatColor("#9588FF"),
                GlobalUtils.formatColor("#6621AB")
            ), 0, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM
        )
        requireView().findViewById<TextView>(R.id.tv_cash).setViewBgDrawable("#FFFFFF", 10, ViewOperators.NONE, true)
        requireView().findViewById<TextView>(R.id.tv_cash_list).setViewBgDrawable("#26000000", 10, ViewOperators.NONE)


        // Hidden right after its background is set; nothing in this class calls show on it.
        requireView().findViewById<FrameLayout>(R.id.fl_clock_root).hide()

    }

    private fun initListener() {
        // Header day boxes: a NotReceive box is claimed at once, and any other status opens the
        // award preview bubble anchored at the tapped view.
        requireView().findViewById<TaskHeaderView>(R.id.header_task_view).boxListener = object : BoxListener {
            override fun OnGiftListener(clickView: View, dayBox: SingleBox) {
                if (dayBox.status == "NotReceive") {
                    viewModel?.receiveBoxAward(dayBox.boxId, dayBox)
                } else {
                    showPopupOnGift(clickView, dayBox)
                }
            }
        }
        // 周宝箱情况
        weekAdapter.setOnItemClickListener { _, view, position ->
            if (weekAdapter.itemCount > 1) {// 已经展开,点击某个宝箱
                // More than one item means the list is expanded, so position is also an index into
                // weekList and getWeekBox can claim or preview that box.
                getWeekBox(view, position)
            } else {
                // A single item is the collapsed box; weekSingleClick either claims it directly or
                // expands the row.
                weekSingleClick(view)
            }
        }

        // The arrow acts like a tap on the collapsed box: it collapses an open row, claims a
        // claimable box, or expands the row.
        requireView().findViewById<ImageView>(R.id.week_arrow).onClickNew { weekSingleClick(requireView().findViewById<LinearLayout>(R.id.week_layout)) }


        requireView().findViewById<ImageView>(R.id.goto_lotto).onClickNew {
            // In the live room the lucky-pan request is written before the close event, so the
            // player side has the request when the page goes away; otherwise a recommended live
            // room is requested.
            if (mType == 2) {//去玩幸运盘
                playerViewModel?.luckyPanView?.value = true
                dismissParent()
            } else {//进入推荐直播间
                welfareCenterViewModel?.requestRecommendLive?.value=true
            }

        }

        requireView().findViewById<ImageView>(R.id.goto_store).onClickNew {
            activity?.let {
                // Stops when showNotLoginPage returns false, as the task handlers do, so the store
                // opens only when it returns true.
                if (!MixedUtils.showNotLoginPage(it)) return@onClickNew
                ARouter.getInstance().build("/lmcore/activity/NewUserStoreActivity").navigation()
            }
        }

        requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).onClickNew {
            // Does nothing until taskBasic has arrived with kissAnchor data; programId falls back
            // to 0 outside the live room, where playerViewModel is null.
            viewModel?.taskBasic?.value?.kissAnchor?.let {
                val fragment: KissAnchorDialogFragment = KissAnchorDialogFragment.newInstance(
                    it.kissAnchorPic,
                    it.giftId,
                    it.count,
                    playerViewModel?.programId ?: 0,
                    false
                )
                fragment.show(childFragmentManager, "KissAnchorDialogFragment")
            }
        }

        requireView().findViewById<TextView>(R.id.tv_cash).onClickNew {
            // 现金领取
            val pushUrl = viewModel?.taskBasic?.value?.withdrawInfo?.withdrawUrl
            // A null or empty withdraw URL makes the tap do nothing; otherwise the web page opens
            // with a flag that tells it not to go home.
            if (pushUrl != null && pushUrl.isNotEmpty()) {
                ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, pushUrl)
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                    .navigation()
            }
        }

        // Writing CashListType triggers the newUserTypeFlag observer, which swaps the task panel
        // for the cash list and requests the income log; any other value written later swaps back.
        requireView().findViewById<TextView>(R.id.tv_cash_list).onClickNew {
            //打开现金提现列表
            viewModel?.newUserTypeFlag?.value = "CashListType"

        }

        requireView().findViewById<ImageView>(R.id.btn_go_finish).onClickNew {
            welfareCenterViewModel?.requestRecommendLive?.value=true
        }
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.recycler_view).apply {
            layoutManager = LinearLayoutManager(this@TaskFragment.context)
            adapter = mAdapter
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(VerticalItemDecoration(DensityUtils.dp2px(5f)))

        //任务事件
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            activity?.let {
                // Login is checked first, then positions past the data are dropped: with 5 items
                // and 1 header, positions 4 and above return early.
                if (!MixedUtils.showNotLoginPage(it)) return@setOnItemChildClickListener
                if (adapter.data.size - adapter.headerLayoutCount <= position) return@setOnItemChildClickListener
                // The safe cast turns anything that is not a SingleTask into null, which is
                // ignored.
                val task = adapter.getItem(position) as? SingleTask
                if (task != null) {
                    // Only the tv_go button reacts; other child views registered on the adapter
                    // return here.
                    if (view.id != R.id.tv_go)
                        return@setOnItemChildClickListener
                    // NotFinish sends the user to do the task, NotReceive claims its reward, and
                    // any other status leaves the click with no effect.
                    if (task.status == "NotFinish") {
                        if (mType != 2) {// 福利中心进入
                            // Welfare-center routing: every branch leaves the page open and either
                            // navigates or requests a recommended live room.
                            when (task.actionType) {
                                "Sign" -> {// 签到页面
                                    ARouter.getInstance().build("/lmcore/activity/NewSigninActivity").navigation()
                                }
                                "SendGift" -> {//送礼物任务,进入直播间
                                    // playerAction is stored before the live request is written,
                                    // because setting requestRecommendLive notifies its observers
                                    // immediately and they must see the action already in place.
                                    welfareCenterViewModel?.playerAction = "SendGift"
                                    welfareCenterViewModel?.requestRecommendLive?.value=true
                                    return@setOnItemChildClickListener
                                }
                                "None" -> {
                                    return@setOnItemChildClickListener
                                }
                                "Recharge" -> {
                                    // Recharge opens through the library using the host activity.
                                    VeldaLinLibrary.instance.recharge(this.activity)
                                    return@setOnItemChildClickListener
                                }
                                else -> {//默认进入直播间
                                    welfareCenterViewModel?.requestRecommendLive?.value=true
                                    return@setOnItemChildClickListener
                                }
                            }
                        } else {//直播间内,通过playerViewModel处理
                            when (task.actionType) {
                                "Speak" -> {//评论
                                    // The chat box is requested 500 ms later while the close event
                                    // is posted at once; the timer is tied to the activity's
                                    // DESTROY event so it is dropped if the activity is destroyed,
                                    // and postValue is used because RxJava's timer emits off the
                                    // main thread.
                                    Observable.timer(500, TimeUnit.MILLISECONDS)
                                        .bindUntilEvent(
                                            activity as BaseActivity,
                                            ActivityEvent.DESTROY
                                        ).subscribe {
                                            val bean = BottomActionBean()
                                            bean.type = "CHAT_INPUT_BOX"
                                            bean.actionValue = ""
                                            playerViewModel?.actionBeanData?.postValue(bean)
                                        }
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "WatchShow" -> {//看一场秀
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "Recharge" -> {//余额不足 (通过playerViewModel处理)
                                    // Live-room routing: each action writes a request into a
                                    // PlayerViewModel LiveData for the player screen to handle,
                                    // then posts the close event.
                                    playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean()
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "SendGift" -> {//送礼物(通过playerViewModel处理)
                                    playerViewModel?.actionBeanData?.value =
                                        BottomActionBean("GIFT")
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "MoeCoinRotate" -> {//幸运盘(通过playerViewModel处理)
                                    playerViewModel?.luckyPanView?.value = true
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "Sign" -> {//去签到(通过playerViewModel处理)
                                    playerViewModel?.openOtherAction?.value =
                                        MenuActionItem().apply {
                                            this.itemCode = "SignIn"
                                        }
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "Share" -> {//分享(通过playerViewModel处理)
                                    playerViewModel?.shareView?.value = true
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "FansCheckIn" -> {//粉丝团会员打卡(通过playerViewModel处理)
                                    playerViewModel?.showDialog?.value =
                                        FansV3ClubDialogFragment::class.java
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                "CloseTask" -> {//关闭任务页
                                    // WatchShow and CloseTask write nothing and only post the
                                    // close event.
                                    dismissParent()
                                    return@setOnItemChildClickListener
                                }
                                else -> {//未定义
                                    // Unknown action types do nothing and keep the page open.
                                    return@setOnItemChildClickListener
                                }
                            }
                        }

                    } else if (task.status == "NotReceive") {//领取奖励
                        // The task is passed along with its code to the view model's claim call.
                        viewModel?.receiveTaskAward(task.taskCode, task)
                        return@setOnItemChildClickListener
                    }
                }
            }
        }

        // Skipped entirely when there is no context, leaving the week list without a layout
        // manager.
        requireView().findViewById<RecyclerView>(R.id.week_list).adapter = weekAdapter
        context?.let { ctx ->
            val mLayoutManager = MyLinearLayoutManager(ctx)
            // MyLinearLayoutManager refuses horizontal scrolling, so the weekly row stays fixed
            // even though it is laid out horizontally.
            mLayoutManager.orientation = RecyclerView.HORIZONTAL
            requireView().findViewById<RecyclerView>(R.id.week_list).layoutManager = mLayoutManager
            requireView().findViewById<RecyclerView>(R.id.week_list).setHasFixedSize(true)

            //打卡
            requireView().findViewById<RecyclerView>(R.id.recycler_view_sign_detail).apply {
                // Six columns: 8 clock-in boxes fill one row of 6 and a second row of 2.
                layoutManager = GridLayoutManager(requireContext(), 6)
                adapter = signAdapter
            }
            signAdapter.onAdapterClickNew { _, _, position ->
                val onlineBoxItemBean = signAdapter.getItem(position)
                // Only NotReceive boxes react; the box code is sent to clockBox with true.
                if (onlineBoxItemBean != null && onlineBoxItemBean.status == "NotReceive") {
                    viewModel?.clockBox(onlineBoxItemBean.taskCode, true)
                    //打开亲密度弹框
                    viewModel?.taskBasic?.value?.kissAnchor?.let {
                        // Only the first box, in the live room, with showKissAnchor set, also
                        // opens the kiss dialog by simulating a tap on sdv_kiss_icon, so it reuses
                        // that click handler and its null checks.
                        if (position == 0 && viewModel?.isLive == true && it.showKissAnchor) {
                            //第0个位置时打开亲密度弹框
                            requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).performClick()
                        }
                    }
                }
            }

            requireView().findViewById<RecyclerView>(R.id.recycler_view_cash_list).apply {
                adapter = mCashListAdapter
                layoutManager = LinearLayoutManager(requireContext())

                val emptyView = TextView(requireContext()).apply {
                    text = "暂无数据"
                    textSize = 14f
                    bold()
                    gravity = Gravity.CENTER
                    textColor = GlobalUtils.formatColor("#E6DBF6")
                }
                mCashListAdapter.emptyView = emptyView
                // Read only after the view is handed to the adapter; a freshly created TextView
                // has null layoutParams, so reading them before that assignment would fail.
                val emptyLayoutParams = emptyView.layoutParams
                emptyLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                emptyLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                emptyView.layoutParams = emptyLayoutParams
            }
        }
    }

    private fun initViewModel() {//初试化viewModel
        activity?.let {
            // Activity scope: the same TaskViewModel instance survives this fragment's view being
            // rebuilt.
            viewModel = ViewModelProviders.of(it)[TaskViewModel::class.java]

            if (mType == 2) {
                playerViewModel = ViewModelProviders.of(activity ?: return)[PlayerViewModel::class.java]
                // The program id and the live flag are copied before any taps can happen; the
                // clock-in handler checks isLive to decide on the kiss dialog.
                viewModel?.programId = playerViewModel?.programId ?: 0
                viewModel?.isLive = true
            } else {
                welfareCenterViewModel =
                    ViewModelProviders.of(activity ?: return)[WelfareCenterViewModel::class.java]
            }

            // 任务列表
            viewModel?.taskBasic?.observe(viewLifecycleOwner, Observer { result ->
                result?.let {
                    // Each taskBasic delivery redraws the header, weekly row, task list, cash
                    // text, kiss banner and clock-in grid; the null written in onDestroyView is
                    // skipped by the let.
                    requireView().findViewById<TaskHeaderView>(R.id.header_task_view).showBasicInfo(
                        it.eachDayValue,
                        it.eachDayBox
                    )
                    showWeekBox(it.eachWeekValue, it.eachWeekBox)
                    mAdapter.setNewData(it.dailyTasks)
                    if (!notFirstTime) {
                        notFirstTime = true
                    } else {//非首次才发送数据,用于改变小红点
                        // Later deliveries report showReceive under Daily, so the tab dot follows
                        // whether anything can be claimed.
                        EventBus.getDefault().post(
                            TabDotEvent(
                                "Daily",
                                it.showReceive
                            )
                        )
                    }
                    // Same format as the refreshCash observer, so either source leaves the label
                    // looking the same.
                    requireView().findViewById<TextView>(R.id.tv_cash_count).text =
                        "现金：" + it.withdrawInfo.cash + "元"
                    // The banner shows only in the live room when showKissAnchor is set, loaded at
                    // full screen width and 40 high; every other case hides it.
                    if (mType == 2 && it.kissAnchor.showKissAnchor) {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).show()
                        ImageUtils.loadImage(
                            requireView().findViewById(R.id.sdv_kiss_icon),
                            it.kissAnchor.adPic,
                            ScreenUtils.getScreenWidthFloat(),
                            40f
                        )
                    } else {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).hide()
                    }


                    signAdapter.setNewData(it.onlineBoxList)
                }
            })

            viewModel?.tempBox?.observe(viewLifecycleOwner, Observer {
                // One-shot event: after the award dialog opens the value is reset to null, so a
                // later observer does not show the same awards again, and that null is ignored
                // here.
                it?.boxInfos?.let { boxInfos ->
                    showAward(boxInfos)
                    viewModel?.tempBox?.value = null
                }
            })

            viewModel?.showCheckPhone?.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    if (it) {
                        // The right button opens the login page with CHECK_MOBILE set to true and
                        // then dismisses the cached dialog.
                        activity?.let { act ->
                            mNewDialog = mNewDialog
                                ?: NewAlertDialog(act).setDialogBg(R.drawable.bg_check_phone_alertview)
                                    .setPromptSecondText("完成手机号验证后才能领取周活跃礼包哦", 16f, R.color.black_333)
                                    .setPromptBtnCancel("放弃", isBold = true)
                                    .setPromptBtnRight("立即验证", isBold = true)
                            mNewDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = {
                                ARouter.getInstance().build("/lmapp/activity/LoginNewActivity")
                                    .with(
                                        Bundle().apply {
                                            this.putBoolean("CHECK_MOBILE", true)
                                        }
                                    )
                                    .navigation()
                                mNewDialog?.dismiss()
                            }))
                        }
                        // Reset to null to consume the event; a false value is left as it is and
                        // shows nothing.
                        viewModel?.showCheckPhone?.value = null
                    }
                }
            })

            viewModel?.refreshBoxList?.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    signAdapter.setNewData(it)
                }
            })

            viewModel?.notifyData?.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    // The key is passed as the changed position and the value as the payload, so
                    // only that clock-in cell is rebound.
                    signAdapter.notifyItemChanged(it.key, it.value)
                }
            })

            viewModel?.newUserTypeFlag?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    if (it == "CashListType") {
                        // CashListType shows the cash list and requests the income log; any other
                        // non-null value returns to the task panel.
                        requireView().findViewById<ConstraintLayout>(R.id.con_cash_list).show()
                        requireView().findViewById<LinearLayout>(R.id.ll_task_root).hide()
                        viewModel?.incomeLog()
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.con_cash_list).hide()
                        requireView().findViewById<LinearLayout>(R.id.ll_task_root).show()
                    }
                }

            })

            viewModel?.cashListData?.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    mCashListAdapter.setNewData(it)
                }
            })

            viewModel?.refreshCash?.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    requireView().findViewById<TextView>(R.id.tv_cash_count).text = "现金：" + it + "元"
                }
            })

            // Observed only in the live room, since playerViewModel is null elsewhere; a true
            // value refetches only once the base class reports data loaded, and any non-null value
            // is then reset to null.
            playerViewModel?.refreshRedPacketBox?.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    if (it == true && mHasLoadedOnce) {
                        viewModel?.getBasicInfo()
                    }
                    playerViewModel?.refreshRedPacketBox?.value = null
                }
            })

        }

    }

    /**
     * A null list leaves the previous row untouched. Otherwise weekList is refreshed first, then
     * the row is drawn collapsed or expanded according to weekOpen.
     */
    private fun showWeekBox(weekActive: Int, weekBoxList: ArrayList<SingleBox>?) {
        if (weekBoxList == null) return

        //放一份供点击宝箱使用
        this.weekList.clear()
        this.weekList.addAll(weekBoxList)

        requireView().findViewById<TextView>(R.id.tv_active_week).text = weekActive.toString()
        if (!weekOpen) {//关闭状态
            requireView().findViewById<LinearLayout>(R.id.ll_active).hide()
            requireView().findViewById<ImageView>(R.id.week_arrow)
                .setImageResource(R.mipmap.icon_week_left_arrow)
            //找关键点的下标
            val group = arrayListOf<SingleBox>()
            //找到第一个未领取的宝箱
            for ((index, box) in weekBoxList.withIndex()) {
                // The scan stops at the first box that is not Received, whether NotReceive or
                // NotFinish: for statuses Received, Received, NotReceive, NotFinish, weekSingle
                // becomes index 2 and only that box is shown.
                if (box.status != "Received") {
                    weekSingle = Pair(index, box)
                    group.add(box)
                    break
                }
            }
            if (group.isEmpty()) {//找到底未曾找到
                // 都已领取则取最后一个
                val index = weekBoxList.lastIndex
                // When every box is Received, the last box stands in: with 4 boxes weekSingle
                // becomes index 3. An empty list returns here, so weekSingle and the adapter keep
                // their previous values.
                weekSingle = Pair(index, weekBoxList.lastOrNull() ?: return)
                group.add(weekBoxList.lastOrNull() ?: return)
            }

            weekAdapter.replaceData(group)

        } else {//展开状况
            // Expanded: the activity panel is shown and the row lists every weekly box.
            requireView().findViewById<LinearLayout>(R.id.ll_active).show()

            requireView().findViewById<ImageView>(R.id.week_arrow)
                .setImageResource(R.mipmap.icon_week_right_arrow)

            weekAdapter.replaceData(weekList)
        }
    }

    /**
     * Works from the remembered weekSingle box only. When open, it collapses back to that box
     * without claiming anything; when closed, a NotReceive box is claimed through getWeekBox with
     * its stored index, and any other status expands the row instead.
     */
    private fun weekSingleClick(clickView: View) {
        weekSingle?.second?.let {
            // Collapsing does not recompute the box; it reuses weekSingle from the last collapsed
            // refresh.
            if (weekOpen) {//如果打开,就直接关闭操作
                weekOpen = !weekOpen
                requireView().findViewById<LinearLayout>(R.id.ll_active).hide()
                requireView().findViewById<ImageView>(R.id.week_arrow)
                    .setImageResource(R.mipmap.icon_week_left_arrow)
                val group = arrayListOf<SingleBox>()
                group.add(it)
                weekAdapter.replaceData(group)
            } else {//关闭状态
                if (it.status == "NotReceive") {
                    //直接领取
                    weekSingle?.first?.let { it1 ->
                        getWeekBox(clickView, it1)
                    }
                    return
                }
                weekOpen = !weekOpen

                requireView().findViewById<ImageView>(R.id.week_arrow)
                    .setImageResource(R.mipmap.icon_week_right_arrow)
                weekAdapter.replaceData(weekList)
                requireView().findViewById<LinearLayout>(R.id.ll_active).show()
            }
        }
    }

    /**
     * An out-of-range position is ignored. NotReceive claims the box, NotFinish opens its award
     * bubble, and Received does nothing.
     */
    private fun getWeekBox(clickView: View, position: Int) {
        if (ForceUtils.isIndexNotOutOfBounds(position, weekList)) {
            weekList[position].also {
                if (it.status == "NotReceive") {
                    viewModel?.receiveBoxAward(it.boxId, it)
                } else if (it.status == "NotFinish") {
                    showPopupOnGift(clickView, it)
                }
            }
        }
    }

    private fun showSingleWeekBox(
        tv: TextView,
        iv: ImageView,
        sdv: SimpleDraweeView,
        sb: SingleBox
    ) {
        tv.text = sb.needActiveValue.toString()
        when (sb.status) {
            "NotReceive" -> {
                iv.isEnabled = true
                iv.isActivated = true
                sdv.show()
                ImageUtils.showAnimator(
                    sdv,
                    "asset://" + CommonInit.instance.getApp().assets.toString() + "/webp/flicker_week.webp",
                    null,
                    0
                )
            }
            "Received" -> {
                iv.isEnabled = false
                sdv.hide()
            }
            "NotFinish" -> {
                iv.isEnabled = true
                iv.isActivated = false
                sdv.hide()
            }
        }
    }


    /**
     * Any open bubble is closed first, then a white bubble is built above the tapped view, offset
     * by 8, closing on an outside touch. When the box has no boxInfos the method returns before
     * show, so no bubble appears even though giftBubble already points to the new dialog.
     */
    @SuppressLint("InflateParams")
    private fun showPopupOnGift(clickView: View, singleBox: SingleBox) {
        if (giftBubble?.isShowing == true) {
            giftBubble?.dismiss()
        }
        val layout = LayoutInflater.from(context).inflate(
            R.layout.bubble_task_award,
            null
        )
        val bubbleLayout = BubbleLayout(context).apply {
            bubbleColor = Color.WHITE
            shadowColor = Color.TRANSPARENT
            lookLength = DensityUtils.dp2px(10f)
            lookWidth = DensityUtils.dp2px(15f)
        }
        val bubbleDialog = BubbleDialog(context).addContentView(layout)
            .setPosition(BubbleDialog.Position.TOP)
            .setTransParentBackground()
            .setBubbleLayout(bubbleLayout)
            .setThroughEvent(false, true)
            .setOffsetY(8)

        giftBubble = bubbleDialog
        val window: Window? = bubbleDialog.window
        layout?.let {
            val rv: RecyclerView = it.findViewById(R.id.bubble_award_list)
            val tvDescription: TextView = it.findViewById(R.id.description)
            rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rv.adapter = grantInfoAdapter
            val infos = singleBox.boxInfos ?: return
            var allDescription = ""
            // Reminders are joined with a newline between items, and an empty reminder still gets
            // its separator: reminders x, empty, y give "x", blank line, "y".
            infos.forEachIndexed { index, item ->
                if (item.awardRemind.length > 0) {
                    allDescription += item.awardRemind
                }
                if (index != infos.size - 1) allDescription += "\n"//分隔线
            }
            tvDescription.text = allDescription
            grantInfoAdapter.replaceData(infos)
        }

        bubbleDialog.setClickedView(clickView)
        bubbleDialog.show()
        bubbleDialog.setCanceledOnTouchOutside(true)
    }


    /**
     * needRefreshAll is set only in the live room; the dialog goes on the activity's fragment
     * manager and is skipped when there is no activity.
     */
    private fun showAward(list: ArrayList<SingleAward>) {
        playerViewModel?.needRefreshAll?.value = true
        val dialog = TaskDailyAwardDialogFragment.newInstance(list)
        this.activity?.supportFragmentManager?.let {
            dialog.show(it, "TaskDailyAwardDialogFragment")
        }
    }

    /**
     * Only posts the event; closing is left to whoever receives TaskCloseEvent.
     */
    fun dismissParent() {
        EventBus.getDefault().post(TaskCloseEvent())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing taskBasic means a rebuilt view first receives null, which its observer ignores,
        // and then waits for the onResume fetch; the view model's disposables are released at the
        // same time.
        viewModel?.taskBasic?.value = null
        viewModel?.cdDispose?.dispose()
    }

    override fun lazyLoadData() {

    }

    /**
     * Used by the weekly row so the boxes cannot be scrolled sideways.
     */
    class MyLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }
    }

    companion object {
        /**
         * @param type 2 直播间进入, 其他为福利中心进入
         */
        fun newInstance(type: Int = 0): TaskFragment {
            val fragment = TaskFragment()
            val b = Bundle()
            // Stored under the same key that onCreate reads back into mType.
            b.putInt(IntentParamKey.TYPE.name, type)
            fragment.arguments = b
            return fragment
        }
    }
}
