/*
 * Shows a cash task page built from data in an activity-scoped TaskViewModel: a grid of clock-in
 * boxes, a cash balance with a withdraw link, a task list that starts collapsed, and a switchable
 * cash income log. prepareViews runs first. It sets up the view models and their observers, then
 * the lists and click handlers, then asks for the clock pop. onResume re-queries the task data
 * each time, and each LiveData emission repaints the matching views. When mType is 2 the page
 * works through PlayerViewModel and closes its parent with an EventBus TaskCloseEvent; otherwise
 * it drives WelfareCenterViewModel or opens routes directly.
 */
package com.veldalin.lingmeng.lmcore.controllers.welfare

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean
import com.veldalin.lingmeng.common.bean.beans.SingleAward
import com.veldalin.lingmeng.common.bean.beans.SingleBox
import com.veldalin.lingmeng.common.bean.beans.SingleCashTask
import com.veldalin.lingmeng.common.bean.events.TaskCloseEvent
import com.veldalin.lingmeng.common.happybubble.BubbleDialog
import com.veldalin.lingmeng.common.happybubble.BubbleLayout
import com.veldalin.lingmeng.common.recycler.decoration.VerticalItemDecoration
import com.veldalin.lingmeng.common.sdk.interfaces.IStatistics
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.bold
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.loadImage
import com.veldalin.lingmeng.common.suger.onAdapterClickNew
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.setViewBgDrawable
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.LMUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.NotificationUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.adapter.SingleCashTaskAdapter
import com.veldalin.lingmeng.lmcore.adapter.TaskCashSignAdapter
import com.veldalin.lingmeng.lmcore.controllers.dialog.CashRedPacketResultDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.init.VeldaLinLibrary
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.TaskViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WelfareCenterViewModel
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus

/**
 * 新手任务
 */
class TaskNewUserCashFragment : BaseViewFragment() {
    /**
     * Scoped to the activity, so its LiveData values outlive this fragment's view and are shared
     * with other fragments of the same activity. This is why one-shot values are set back to null
     * after use.
     */
    var viewModel: TaskViewModel? = null
    /**
     * Built on the first phone-check request and reused for every later one.
     */
    var mNewDialog: NewAlertDialog? = null
    /**
     * Set just before the system notification settings open. onResume checks it so openNotice can
     * be sent once notifications are on.
     */
    var goSetting = false
    /**
     * Task list adapter. While collapsed, its rows are up to six SingleCashTask items plus one
     * extra item whose type is 1, which acts as the expander.
     */
    var mAdapter = SingleCashTaskAdapter()
    /**
     * Clock-in boxes, six per grid row. Its userCenter flag is switched on in prepareViews when
     * mType is not 2.
     */
    private val signAdapter: TaskCashSignAdapter by lazy { TaskCashSignAdapter() }
    /**
     * Rows of the cash income log, filled from cashListData.
     */
    private val mCashListAdapter = CashListAdapter()
    /**
     * The expander tap sets this to true, and nothing here sets it back to false, so the list
     * stays expanded for the rest of the fragment's life.
     */
    private var mIsShowAll = false//是否显示全部任务
    /**
     * Last task list received from mCashTaskBeanData. isShowTaskList rebuilds the collapsed or
     * full view from it without a new query.
     */
    private var mTaskSource: ArrayList<SingleCashTask>? = null//缓存全部任务数据

    override fun getLayoutId(): Int {
        return R.layout.fragment_task_new_user_cash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read under the key "TYPE". A missing bundle or key gives 0, which takes the non-player
        // path everywhere.
        mType = arguments?.getInt("TYPE") ?: 0
    }

    override fun onPageShow() {
        super.onPageShow()
        // Page-show statistics are reported only when mType is not 2.
        if (mType != 2) {
            val statisticsService = LingMengService.getService(
                IStatistics::class.java
            )
            statisticsService?.onPageShow("福利中心_日常任务页面")
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so task progress made elsewhere shows up. The
        // results arrive through mCashTaskBeanData.
        viewModel?.queryCashNewUserTask()
        // Runs after a return from notification settings. If notifications are still off,
        // goSetting stays true and the check repeats on the next resume. Once they are on, the
        // flag is cleared first so openNotice is sent only once.
        if (goSetting) {
            if (NotificationUtils.areNotificationsEnabled(requireContext())) {
                goSetting = false
                viewModel?.openNotice()
            }
        }
    }

    override fun lazyLoadData() {
    }

    override fun prepareViews(rootView: View, savedInstanceState: Bundle?) {
        // Must run before the click setup below, because it assigns viewModel and the host view
        // model that the handlers read, and it registers every observer.
        initViewModel()

        // When mType is not 2, the go-finish button is shown and the box adapter is put in
        // user-center mode.
        if (mType != 2) {
            requireView().findViewById<ImageView>(R.id.btn_go_finish).show()
            signAdapter.userCenter = true
        }

        // Backgrounds for the clock panel, the check and cash buttons and the bottom gradient are
        // drawn in code rather than taken from the layout.
        requireView().findViewById<FrameLayout>(R.id.fl_clock_root).setViewBgDrawable("#21FFFFFF", 4, ViewOperators.NONE)

        requireView().findViewById<TextView>(R.id.tv_clock_check).setViewBgDrawable("#EDEDED", 12, ViewOperators.NONE, true)


        requireView().findViewById<View>(R.id.view_bottom).setViewBgDrawable(
            intArrayOf(
                GlobalUtils.formatColor("#9588FF"),
                GlobalUtils.formatColor("#6621AB")
            ), 0, ViewOperators.NONE, GradientDrawable.Orientation.TOP_BOTTOM
        )

        requireView().findViewById<TextView>(R.id.tv_cash).setViewBgDrawable("#FFFFFF", 10, ViewOperators.NONE, true)
        requireView().findViewById<TextView>(R.id.tv_cash_list).setViewBgDrawable("#26000000", 10, ViewOperators.NONE)


        requireView().findViewById<FrameLayout>(R.id.fl_clock_root).show()
        initRecyclerView()
        initListener()

        // Asks for the clock pop with true on first display. The check button below asks with
        // false.
        viewModel?.clockCashPop(true)
    }

    private fun initListener() {
        // Does not switch panels itself. It sets the flag, and the newUserTypeFlag observer swaps
        // the panels and loads the income log.
        requireView().findViewById<TextView>(R.id.tv_cash_list).onClickNew {
            viewModel?.newUserTypeFlag?.value = "CashListType"
        }
        requireView().findViewById<TextView>(R.id.tv_cash).onClickNew {
            // The URL comes from the latest task bean. If no data has arrived yet, or the URL is
            // empty, the tap does nothing.
            val withdrawUrl = viewModel?.mCashTaskBeanData?.value?.withdrawInfo?.withdrawUrl
            if (!withdrawUrl.isNullOrEmpty()) {
                ARouter.getInstance().build("/lmcore/activity/PushWebActivity")
                    .withString(BusiConstant.PUSH_URL, withdrawUrl)
                    .withBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true).navigation()
            }
        }

        requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).onClickNew {
            // The dialog opens only after a task bean with kissAnchor info has loaded. The program
            // id falls back to 0 when there is no PlayerViewModel.
            viewModel?.mCashTaskBeanData?.value?.kissAnchor?.let {
                KissAnchorDialogFragment.newInstance(it.kissAnchorPic, it.giftId, it.count, playerViewModel?.programId
                        ?: 0, true).show(childFragmentManager, "KissAnchorDialogFragment")
            }
        }

        requireView().findViewById<TextView>(R.id.tv_clock_check).onClickNew {
            viewModel?.clockCashPop(false)
        }

        requireView().findViewById<ImageView>(R.id.btn_go_finish).onClickNew {
            // This button is shown only when mType is not 2, which is the case where
            // welfareCenterViewModel is assigned.
            welfareCenterViewModel?.requestRecommendLive?.value = true
        }
    }

    private fun initRecyclerView() {
        // Income log list. Its rows arrive through cashListData.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_cash_list).let {
            it.adapter = mCashListAdapter
            it.layoutManager = LinearLayoutManager(requireContext())

        }
        // Placeholder the adapter shows while the income log is empty.
        val cashListEmptyView = TextView(requireContext()).also {
            it.text = "暂无数据"
            it.textSize = 14f
            it.bold()
            it.gravity = Gravity.CENTER
            it.setTextColor(GlobalUtils.formatColor("#E6DBF6"))
        }

        mCashListAdapter.setEmptyView(cashListEmptyView)
        // Stretches the placeholder to fill the list area, so its centred text sits in the middle
        // of the empty list.
        cashListEmptyView.layoutParams.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = ViewGroup.LayoutParams.MATCH_PARENT
            cashListEmptyView.layoutParams = it
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_sign_detail).let {
            // Six columns, so six boxes fill one row.
            it.layoutManager = GridLayoutManager(requireContext(), 6)
            it.adapter = signAdapter
            signAdapter.onAdapterClickNew { _, _, position ->
                val onlineBoxItemBean = signAdapter.getItem(position)
                // Only boxes with status "NotReceive" react to taps. Any other status is ignored.
                if (onlineBoxItemBean != null && onlineBoxItemBean.status == "NotReceive") {
                    viewModel?.clockBox(onlineBoxItemBean.taskCode, true)
                    viewModel?.mCashTaskBeanData?.value?.kissAnchor?.let {
                        // Tapping the first box also opens the kiss-anchor dialog, by simulating a
                        // tap on its icon. This happens only when showKissAnchor is set and isLive
                        // is true, and isLive is set here only when mType is 2.
                        if (position == 0 && it.showKissAnchor) {
                            if (viewModel?.isLive == true) {
                                requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).performClick()//点击之后打开亲亲主播
                            }
                        }
                    }
                }
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = mAdapter
            // Adds a 5 dp gap between task cards.
            it.addItemDecoration(VerticalItemDecoration(DensityUtils.dp2px(5f)))
        }
        mAdapter.also {
            it.onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                    // Task buttons do nothing while the fragment has no activity, or when
                    // MixedUtils.showNotLoginPage returns false.
                    val activity =
                        activity ?: return
                    if (!MixedUtils.showNotLoginPage(activity)) {
                        return
                    }
                    val item =
                        adapter.getItem(position) as? SingleCashTask ?: return
                    // Only taps on tv_go are handled. The branch depends first on taskStatus, and
                    // for unfinished tasks on the action code.
                    when (view.id) {
                        R.id.tv_go -> {
                            when (item.taskStatus) {
                                "NotFinish" -> {
                                    when (item.action) {
                                        "Sign" -> {
                                            // With mType 2, the sign-in request goes to
                                            // PlayerViewModel and the task sheet closes. Otherwise
                                            // the sign-in activity opens.
                                            if (mType == 2) {
                                                playerViewModel?.openOtherAction?.value =
                                                    MenuActionItem().apply { itemCode = "SignIn" }
                                                dismissParent()
                                            } else {
                                                //跳转到签到
                                                ARouter.getInstance().build("/lmcore/activity/NewSigninActivity").navigation()
                                            }
                                        }
                                        "Phone" -> {
                                            //跳转到绑定手机号
                                            ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").withBoolean("CHECK_MOBILE", true).navigation()
                                        }
                                        //送礼物
                                        "SendGift" -> {
                                            // A null skipBagProdId opens the normal gift panel. A
                                            // set one opens the knapsack on that gift id; the -1
                                            // fallback only satisfies the nullable type.
                                            if (item.skipBagProdId == null) {
                                                if (mType == 2) {
                                                    playerViewModel?.actionBeanData?.value = BottomActionBean("GIFT")

                                                    dismissParent()
                                                } else {

                                                    // The action is stored before the live-room request
                                                    // because LiveData setValue notifies observers at
                                                    // once. If the order were swapped, an observer of
                                                    // requestRecommendLive could read a stale
                                                    // playerAction.
                                                    welfareCenterViewModel?.playerAction = "SendGift"
                                                    welfareCenterViewModel?.requestRecommendLive?.value = true
                                                }
                                            } else {//背包送礼
                                                if (mType == 2) {
                                                    playerViewModel?.actionBeanData?.value =
                                                        BottomActionBean("knapsack", giftId = item.skipBagProdId ?: -1)

                                                    dismissParent()
                                                } else {

                                                    welfareCenterViewModel?.playerAction = "knapsack"
                                                    welfareCenterViewModel?.giftId = item.skipBagProdId ?: -1
                                                    welfareCenterViewModel?.requestRecommendLive?.value = true
                                                }
                                            }
                                        }
                                        "Share" -> {
                                            if (mType == 2) {
                                                playerViewModel?.shareView?.value = true
                                                dismissParent()
                                            } else {
                                                welfareCenterViewModel?.needShare = true
                                                welfareCenterViewModel?.requestRecommendLive?.value = true
                                            }
                                        }
                                        "FansCheckIn" -> {
                                            if (mType == 2) {
                                                playerViewModel?.showDialog?.value = FansV3ClubDialogFragment::class.java
                                                dismissParent()
                                            } else {
                                                welfareCenterViewModel?.playerAction =
                                                    "FansCheckIn"
                                                welfareCenterViewModel?.requestRecommendLive?.value = true
                                            }
                                        }
                                        "Speak" -> {
                                            // dismissParent fires at once in both hosts, and the
                                            // chat input box is posted 500 ms later. The timer
                                            // does not run on the main thread, so postValue is
                                            // used. The subscription is dropped if the activity is
                                            // destroyed first, and the cast needs the host to be a
                                            // BaseActivity.
                                            Observable.timer(500, TimeUnit.MILLISECONDS).bindUntilEvent(
                                                getActivity() as BaseActivity,
                                                ActivityEvent.DESTROY
                                            ).subscribe {
                                                //弹出输入框
                                                val bean = BottomActionBean()
                                                bean.type = "CHAT_INPUT_BOX"
                                                bean.actionValue = ""
                                                playerViewModel?.actionBeanData?.postValue(bean)
                                            }
                                            dismissParent()
                                        }
                                        "Recharge" -> {
                                            if (mType == 2) {
                                                playerViewModel?.notEnoughBalance?.value = NotEnoughBalanceBean()

                                                dismissParent()
                                            } else {
                                                //跳转到充值
                                                VeldaLinLibrary.getInstance().recharge(getActivity())
                                            }
                                        }
                                        "WatchShow" -> {
                                            // With mType 2 the sheet just closes. Otherwise a
                                            // recommended live room is requested. The "Room"
                                            // branch below behaves the same way.
                                            if (mType == 2) {
                                                dismissParent()
                                            } else {
                                                welfareCenterViewModel?.requestRecommendLive?.value = true
                                            }
                                        }
                                        "Room" -> {
                                            if (mType == 2) {
                                                dismissParent()
                                            } else {
                                                welfareCenterViewModel?.requestRecommendLive?.value = true
                                            }
                                        }
                                        "MoeCoinRotate" -> {
                                            // Runs for both hosts. When mType is not 2,
                                            // playerViewModel is null here, so only the close
                                            // event is posted.
                                            playerViewModel?.luckyPanView?.value = true
                                            dismissParent()
                                        }
                                        "OpenSetting" -> {
                                            //需要请求通知权限
                                            val canPush = NotificationUtils.areNotificationsEnabled(requireContext())
                                            // If notifications are already on, openNotice is sent
                                            // right away. Otherwise goSetting marks the trip to
                                            // settings so onResume can finish the job.
                                            if (canPush) {
                                                viewModel?.openNotice()
                                            } else {
                                                //通知未开启，去开启通知
                                                goSetting = true
                                                val settingIntent = NotificationUtils.gotoNotificationSetting(requireActivity())
                                                // Started from the activity, not the fragment, so
                                                // any result goes to the activity. This page relies
                                                // on onResume instead of that result.
                                                getActivity()?.startActivityForResult(
                                                    settingIntent,
                                                    BusiConstant.NOTIFICATION_REQUEST_CODE
                                                )
                                            }
                                        }
                                        //个人信息
                                        "UserCenter" -> {
                                            //跳转到个人信息页面
                                            ARouter.getInstance().build("/lmapp/activity/PersonalInfoActivity").navigation()
                                        }
                                        "Url" -> {
                                            //弹出url
                                            val domainUrl: String? = LMUtils.getDomainName(item.actionUrl)
                                            // The web page opens only when getDomainName returns a
                                            // non-empty URL.
                                            if (!TextUtils.isEmpty(domainUrl)) {
                                                val bundle = Bundle()
                                                bundle.putString(BusiConstant.PUSH_URL, domainUrl)
                                                bundle.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
                                                ARouter.getInstance().build("/lmcore/activity/PushWebActivity").with(bundle).navigation()
                                            }
                                        }
                                        "Toast" -> {
                                            //toast 提示
                                            ToastUtils.show(item.actionUrl)
                                        }
                                        "PriTalk" -> {
                                            if (mType == 2) {
                                                playerViewModel?.privateMessageView?.value = PrivateMessageBean()

                                                dismissParent()
                                            } else {
                                                welfareCenterViewModel?.playerAction =
                                                    "PriTalk"
                                                welfareCenterViewModel?.requestRecommendLive?.value = true
                                            }
                                        }
                                        else -> welfareCenterViewModel?.requestRecommendLive?.value = true
                                    }
                                }
                                "Received" -> {//领取完毕后刷新列表
                                    // For an already received task, the tap only redraws the list.
                                    mAdapter.notifyDataSetChanged()
                                }
                                "NotReceive" -> {//可领取
                                    // For a task ready to claim, the reward request is sent with
                                    // the task's code.
                                    viewModel?.receiveCashNewFishTaskAward(item.taskCode)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Whole-item taps matter only for the expander item (type 1). Tapping it switches to the
        // full list.
        mAdapter.onAdapterClickNew { _, _, position ->
            val singleTask = mAdapter.getItem(position)
            if (singleTask != null) {
                if (singleTask.type == 1) {//全部展示
                    mIsShowAll = true
                    isShowTaskList()
                }
            }
        }
    }

    //默认只显示前6条任务并追加一条展开项，点击展开项后显示全部任务
    private fun isShowTaskList() {
        // Nothing is drawn until task data has arrived. Example: with 10 tasks, the first six are
        // copied into a new list and the expander is added, giving 7 rows. With 4 tasks, the
        // expander is appended to the cached list itself, giving 5 rows. Expanded, all 10 tasks
        // show with no expander.
        mTaskSource?.let {
            if (mIsShowAll) {
                mAdapter.setNewData(it)
            } else {
                var list = it
                if (it.size >= 6) {
                    val sectionList = ArrayList<SingleCashTask>()
                    for (i in 0 until 6) {
                        sectionList.add(it[i])
                    }
                    list = sectionList
                }
                val singleTask = SingleCashTask()
                singleTask.type = 1
                list.add(singleTask)
                mAdapter.setNewData(list)
            }
        }
    }

    private fun initViewModel() {
        val activity = activity ?: return
        // Taken from the activity, so other fragments of the same activity share this task data.
        viewModel = ViewModelProviders.of(activity).get(TaskViewModel::class.java)
        if (mType == 2) {
            playerViewModel = ViewModelProviders.of(activity ?: return).get(
                PlayerViewModel::class.java
            )
            // The player's program id is copied into the task view model and isLive is set. isLive
            // gates the kiss-anchor shortcut on the first box.
            viewModel?.programId = playerViewModel?.programId ?: 0
            viewModel?.isLive = true
        } else {
            welfareCenterViewModel =
                ViewModelProviders.of(activity ?: return).get(WelfareCenterViewModel::class.java)
        }
        viewModel?.apply {
            // Main repaint. The clock text, cash label, kiss-anchor banner, boxes and task list
            // all come from this one bean.
            mCashTaskBeanData?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    // An empty clockInfo hides the whole clock panel.
                    if (it.clockInfo.isEmpty()) {
                        requireView().findViewById<FrameLayout>(R.id.fl_clock_root).hide()
                    } else {
                        requireView().findViewById<FrameLayout>(R.id.fl_clock_root).show()
                        requireView().findViewById<TextView>(R.id.tv_clock_content).text = it.clockInfo
                    }
                    requireView().findViewById<TextView>(R.id.tv_cash_count).text = "现金：${it.withdrawInfo.cash}元"

                    // The banner shows only when mType is 2 and the bean asks for it. The image is
                    // loaded at the screen width.
                    if (mType == 2 && it.kissAnchor.showKissAnchor) {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).show()
                        //加载图
                        val screenWidth = ScreenUtils.screenWidthFloat
                        ImageUtils.loadImage(requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon), it.kissAnchor.adPic, screenWidth, 40f)
                    } else {
                        requireView().findViewById<SimpleDraweeView>(R.id.sdv_kiss_icon).hide()
                    }

                    signAdapter.setNewData(it.onlineBoxList)

                    // The list is cached before rendering, so a later expander tap can rebuild
                    // from the same data.
                    mTaskSource = it.taskList
                    isShowTaskList()
                }
            })

            // Shows the reward dialog for a box, then clears tempBox so the activity-scoped value
            // is not shown again when a new view observes it. The null emission that follows is
            // skipped by the let.
            tempBox?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    it.boxInfos?.let { infos ->
                        //展示奖励
                        showAward(infos)
                        viewModel?.tempBox?.value = null
                    }
                }
            })
            // Shows a phone-verification prompt whose confirm button opens the login page in
            // phone-check mode. The flag is reset to null even when no host activity was
            // available.
            showCheckPhone?.observe(viewLifecycleOwner, Observer { flag ->
                if (flag == true) {
                    this@TaskNewUserCashFragment.activity?.let { hostActivity ->
                        if (mNewDialog == null) {
                            mNewDialog =
                                NewAlertDialog(
                                    hostActivity,
                                    dissmissWhenTouchOutSide = true
                                ).setDialogBg(R.drawable.bg_check_phone_alertview)
                                    .setPromptSecondText(
                                        "完成手机号验证后才能领取周活跃礼包哦",
                                        16f,
                                        R.color.black_333
                                    )
                                    .setPromptBtnCancel("放弃")
                                    .setPromptBtnRight("立即验证")
                        }

                        mNewDialog?.showAlert(NewAlertDialog.NewAlertDialogCallback(
                            onRight = { _ ->
                                //跳转登录页进行验证
                                ARouter.getInstance().build("/lmapp/activity/LoginNewActivity").withBoolean(
                                    "CHECK_MOBILE",
                                    true
                                ).navigation()
                                mNewDialog?.dismiss()
                            }
                        ))
                    }
                    viewModel?.showCheckPhone?.value = null
                }
            })
            // Switches between the income log panel and the task panel. Entering the log also
            // fetches it through incomeLog.
            newUserTypeFlag?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    if (it == "CashListType") {
                        requireView().findViewById<ConstraintLayout>(R.id.con_cash_list).show()
                        requireView().findViewById<ConstraintLayout>(R.id.con_user).hide()
                        viewModel?.incomeLog()
                    } else {
                        requireView().findViewById<ConstraintLayout>(R.id.con_cash_list).hide()
                        requireView().findViewById<ConstraintLayout>(R.id.con_user).show()
                    }
                }
            })

            cashListData?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    mCashListAdapter.setNewData(it)
                }
            })

            // 监听可提现金额
            withdrawInfoData?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    requireView().findViewById<TextView>(R.id.tv_clock_content).text = it.clockInfo
                    requireView().findViewById<TextView>(R.id.tv_cash_count).text = "现金：${it.withdrawInfo?.cash ?: 0}元"

                    //领取成功，弹出领取红包pop
                    CashRedPacketResultDialogFragment.newInstance(it).show(
                        childFragmentManager,
                        "CashRedPacketResultDialogFragment"
                    )
                }
            })
            // Replaces all boxes at once. The notifyData observer below redraws a single box
            // instead: key is the adapter position and value is the payload for a partial update.
            refreshBoxList?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    signAdapter.setNewData(it)
                }
            })

            notifyData?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    signAdapter.notifyItemChanged(it.key, it.value)
                }
            })

            // Updates only the cash label, using the same format as the main observer.
            refreshCash?.observe(viewLifecycleOwner, Observer {
                it?.let {
                    requireView().findViewById<TextView>(R.id.tv_cash_count).text = "现金：${it}元"
                }
            })
        }


        // Takes effect only when playerViewModel is set, that is when mType is 2. A true value
        // re-queries the tasks, but only once mHasLoadedOnce is true. The value is then reset to
        // null so it acts once.
        playerViewModel?.refreshRedPacketBox?.observe(viewLifecycleOwner, Observer {
            it?.let {
                if (it) {
                    if (mHasLoadedOnce) {
                        viewModel?.queryCashNewUserTask()
                    }
                }
                playerViewModel?.refreshRedPacketBox?.value = null
            }
        })
    }

    private var giftBubble: BubbleDialog? = null

    private val grantInfoAdapter: BaseQuickAdapter<SingleAward, BaseViewHolder> by lazy {
        object : BaseQuickAdapter<SingleAward, BaseViewHolder>(R.layout.item_bubble_task_award) {
            override fun convert(helper: BaseViewHolder?, item: SingleAward?) {
                if (helper != null && item != null) {
                    helper.getView<SimpleDraweeView>(R.id.sdv_award_gift)?.loadImage(
                        item.pic ?: "",
                        44f,
                        44f
                    )
                    helper.setText(R.id.tv_award_value, item.award)
                }
            }
        }
    }

    private fun showPopupOnGift(clickView: View, singleBox: SingleBox) {
        giftBubble?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        //构建布局
        val infoView =
            LayoutInflater.from(context).inflate(R.layout.bubble_task_award, null)
        //构建气泡
        val bubbleLayout = BubbleLayout(context)
        with(bubbleLayout) {
            setBubbleColor(Color.WHITE)
            setShadowColor(Color.TRANSPARENT)
            setLookLength(DensityUtils.dp2px(10f))
            setLookWidth(DensityUtils.dp2px(15f))
        }

        giftBubble =
            BubbleDialog(context).addContentView(infoView).setPosition(BubbleDialog.Position.TOP).setTransParentBackground()
                .setBubbleLayout(bubbleLayout).setThroughEvent(
                    false,
                    true
                ).setOffsetY(8)

        giftBubble?.window
        if (infoView != null) {
            val recyclerView = infoView.findViewById<RecyclerView>(R.id.bubble_award_list)
            val description = infoView.findViewById<TextView>(R.id.description)
            recyclerView.also {
                it.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                it.adapter = grantInfoAdapter

                var readMe = ""
                val infos = singleBox.boxInfos ?: return
                infos.forEachIndexed { index, singleAward ->
                    if (singleAward.awardRemind.isNotEmpty()) {
                        readMe += singleAward.awardRemind
                    }
                    if (index != infos.size - 1) {
                        readMe += "\n"
                    }
                }
                description.text = readMe

                grantInfoAdapter.replaceData(infos)
            }
        }
        giftBubble?.let {
            it.setClickedView(clickView)
            it.show()
            it.setCanceledOnTouchOutside(true)
        }
    }

    private fun showAward(list: ArrayList<SingleAward>) {
        // Asks the player view model to refresh when one is present. The reward dialog is shown on
        // the activity's fragment manager, so its life is not bound to this fragment's child
        // manager.
        playerViewModel?.needRefreshAll?.value = true
        val taskDailyAwardDialogFragment =
            TaskDailyAwardDialogFragment.newInstance(list)
        activity?.supportFragmentManager?.let {
            taskDailyAwardDialogFragment.show(it, "TaskDailyAwardDialogFragment")
        }
    }

    /**
     * Posts a TaskCloseEvent on the default EventBus and leaves the closing to whichever component
     * subscribes.
     */
    internal fun dismissParent() {
        EventBus.getDefault().post(TaskCloseEvent())
    }

    /**
     * 2 selects the PlayerViewModel path. Any other value, including the default 0, selects the
     * WelfareCenterViewModel path.
     */
    var mType = 0
    /**
     * Assigned only when mType is 2. The branches that use it call it with ?. and do nothing when
     * it is null.
     */
    var playerViewModel: PlayerViewModel? = null
    /**
     * Assigned only when mType is not 2.
     */
    var welfareCenterViewModel: WelfareCenterViewModel? = null

    companion object {
        /**
         * Stores the type under IntentParamKey.TYPE.name in the arguments. onCreate reads it back.
         */
        fun newInstance(type: Int = 0): TaskNewUserCashFragment {
            val fragment = TaskNewUserCashFragment()
            val bundle = Bundle()
            bundle.putInt(IntentParamKey.TYPE.name, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The task bean and withdraw result live in the activity-scoped view model. Clearing them
        // stops a new view of this fragment from replaying stale data or reopening the result
        // dialog. cdDispose is then disposed.
        viewModel?.mCashTaskBeanData?.value = null
        viewModel?.withdrawInfoData?.value = null
        viewModel?.cdDispose?.let {
            it.dispose()
        }
    }
}
