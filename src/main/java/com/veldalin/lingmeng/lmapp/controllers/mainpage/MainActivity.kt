/*
 * Hosts the app's main screen: four bottom tabs (home, square, follow, mine) that swap fragments
 * inside one container, plus the dialogs and prompts raised from global push messages. initViews
 * wires a lifecycle observer, builds the view model and its observers through initViewModel,
 * registers message processors in initListener, and then picks the starting tab. Tab changes run
 * through showFragmentNew and tabIconAnimation, and are often triggered by posting a click on a
 * tab view. State shared across these paths is the login LiveData (loginState2), the anchor check
 * (isAnchor) and the queue of pending business dialogs. onDestroy undoes the global registrations
 * made here.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.alibaba.android.arouter.facade.annotation.Route
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.R
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.PermissionOperators
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.base.dialog.MyAlertDialog
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.AchievementMarkBean
import com.veldalin.lingmeng.common.bean.beans.AwardTag
import com.veldalin.lingmeng.common.bean.beans.BFDownloadPackBean
import com.veldalin.lingmeng.common.bean.beans.EnterRoomSuccessBean
import com.veldalin.lingmeng.common.bean.beans.FinishAchievementBean
import com.veldalin.lingmeng.common.bean.beans.FinishMissionBean
import com.veldalin.lingmeng.common.bean.beans.GrantInfo
import com.veldalin.lingmeng.common.bean.beans.MinePopupBean
import com.veldalin.lingmeng.common.bean.beans.ProgramLandingBean
import com.veldalin.lingmeng.common.bean.beans.RoyalCardBean
import com.veldalin.lingmeng.common.bean.beans.RoyalUpLevelEvent
import com.veldalin.lingmeng.common.bean.beans.UnLockGuardBean
import com.veldalin.lingmeng.common.bean.beans.UnLockPolitenessBean
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.message.MsgGuideBean
import com.veldalin.lingmeng.common.bean.events.DeviceEvent
import com.veldalin.lingmeng.common.bean.events.LoginEvent
import com.veldalin.lingmeng.common.bean.events.TaskEvent
import com.veldalin.lingmeng.common.bean.events.TickOutEvent
import com.veldalin.lingmeng.common.commonviewmodel.CheckAnchorAgreementAction
import com.veldalin.lingmeng.common.commonviewmodel.MainViewModel
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.interfaces.services.OppoPayService
import com.veldalin.lingmeng.common.manager.ActivitiesManager
import com.veldalin.lingmeng.common.manager.NotifyManager
import com.veldalin.lingmeng.common.manager.OrderDialogManager
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.inVisiable
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.ForceUtils
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.LingMengViewManager
import com.veldalin.lingmeng.common.utils.PermissionUtils
import com.veldalin.lingmeng.common.utils.RongCloudUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.lmapp.controllers.login.GuideLoginActivity
import com.veldalin.lingmeng.lmapp.controllers.update.AppChecker
import com.veldalin.lingmeng.lmcore.basic.utils.ToastHelper
import com.veldalin.lingmeng.lmcore.controllers.dialog.CashRedPacketDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.dialog.MainChatMsgDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.dialog.PublishDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.dialog.RedPacketDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.WarningDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.RoyalCardActiveFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.levelup.RoyalLevelUpDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.levelup.RoyalLevelUpFirstDialog
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.FollowPageFragment
import com.veldalin.lingmeng.lmcore.controllers.mainpage.fragments.HomePageFragment
import com.veldalin.lingmeng.lmcore.controllers.dialog.RedPacketNoticeDialog
import com.veldalin.lingmeng.lmcore.controllers.user.NewUserCenterFragment
import com.veldalin.lingmeng.lmcore.keeplive.services.OnePixelLiveService
import com.veldalin.lingmeng.lmcore.controllers.welfare.AchievementGotDialog
import com.veldalin.lingmeng.lmcore.init.LingMengInit
import com.veldalin.lingmeng.squares.fragments.SquarePageFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.rong.imlib.RongIMClient

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/lmapp/activity/MainActivity")
class MainActivity : BaseActivity() {

    override fun needCheckPrivacyNoLogin(): Boolean = false

    private val SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS"

    /**
     * Reset to false on every resume.
     */
    private var isStartActivity = false

    /**
     * Time in milliseconds of the last back press on the home tab, read by exit(); it starts at 0,
     * so the very first press always shows the toast.
     */
    private var firstTime: Long = 0
    //一些将要显示的弹框
    private var mRedPacketDialog: RedPacketDialog? = null
    /**
     * Cached dialog instances: showBusinessDialog creates each one lazily and reuses it on later
     * passes instead of building a new one.
     */
    private var mChatMsgDialog: MainChatMsgDialogFragment? = null

    /**
     * IDs for the business dialogs queued in mShowDialogs, numbered 1 to 4 in the order declared;
     * only their equality is compared.
     */
    private val SHOW_DIALOG_GUESS = 1
    private val SHOW_DIALOG_REDPACKET = SHOW_DIALOG_GUESS + 1
    private val SHOW_DIALOG_MSG_GUIDE = SHOW_DIALOG_REDPACKET + 1
    private val SHOW_ALERT_EQUIPMENT_INFORMATION = SHOW_DIALOG_MSG_GUIDE + 1

    //显示弹框 GlobalUtils.checkLoginNoJump()&& getCurrentFragment() == homePageFragment 之后将集合的弹窗显示
    private val mShowDialogs: ArrayList<Int> by lazy { arrayListOf<Int>() }


    /**
     * Created eagerly, unlike the other tabs, because getCurrentFragment, exit and the start-up
     * path read it directly.
     */
    private val homePageFragment: HomePageFragment = HomePageFragment.newInstance()

    /**
     * Lazy, so it is only built the first time getCurrentFragment or getFragmentByIndex touches
     * it.
     */
    private val squarePageFragment: SquarePageFragment by lazy {
        SquarePageFragment.newInstance()
    }

    private val followFragment: FollowPageFragment by lazy {
        FollowPageFragment.newInstance()
    }

    private val userCenterFragment: NewUserCenterFragment by lazy {
        NewUserCenterFragment()
    }

    /**
     * Length of the quiet period after a permission request: 2 * 24 * 60 * 60 * 1000 = 172,800,000
     * ms, which is 48 hours, and still fits in an Int.
     */
    private val PERMISSION_WATE_TIME = 2 * 24 * 60 * 60 * 1000

    /**
     * Order matters here: initViewModel must run before anything that reads viewModel
     * (queryRecommendStatus, the listeners, getLoginState), because viewModel is lateinit and
     * would throw if read earlier.
     */
    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        // Observes this activity's own lifecycle: each resume either consumes a pending deep-link
        // channel or asks for the dialog info to show, and destroy notifies the payment service.
        lifecycle.addObserver(object : GenericLifecycleObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event != null) {
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            // A non-empty CHANNEL extra takes priority; doWithChannel then blanks
                            // it, so the next resume falls through to the dialog query.
                            val channel = intent?.getStringExtra(CHANNEL) ?: ""
                            if (channel.isNotEmpty()) {
                                doWithChannel()
                            } else if (SessionUtils.getIsRegUser() && SessionUtils.getNewSession()?.agreeUp == true) {
                                viewModel.queryShowDialogInfo()
                            }
                        }

                        Lifecycle.Event.ON_DESTROY -> {
                            // The payment service is looked up by route at destroy time; the safe
                            // cast skips the call when the route resolves to nothing or to another
                            // type.
                            val obj = ARouter.getInstance().build("/oppopay/service/OppoPayManager").navigation()
                            (obj as? OppoPayService)?.onExit(this@MainActivity)
                        }
                        else -> {

                        }
                    }
                }
            }
        })
        // Publishes this instance globally; onDestroy sets it back to null.
        LingMengInit.getInstance().mainActivity = this

        //检测融云连接
        val b = RongCloudUtils.RongCloudIsConnected()
        // Reconnect only when the client is disconnected and a stored token exists, since there is
        // nothing to connect with when the token is empty.
        if (!b && !SessionUtils.getRongImToken().isNullOrEmpty()) {
            //重连
            RongCloudManager.connectRongCloudServerWithComplete(needCompose = true)
        }

        initViewModel()
        // Runs the app check with a null privacy status when the stored one is null or empty,
        // otherwise with the stored value.
        AppChecker
                .startCheck(
                        true,
                        this,
                        false,
                        if (SessionUtils.getNativePrivacyStatus().isNullOrEmpty()) null else SessionUtils.getNativePrivacyStatus()
                )
        // The recommend status is only asked for when GlobalUtils.checkLoginNoJump passes.
        viewModel.run {
            if (GlobalUtils.checkLoginNoJump()) {
                queryRecommendStatus()
            }
        }

        //清空StackManager
        while (supportFragmentManager.backStackEntryCount > 0) {
            // Pops entries one at a time, synchronously, until the back stack is empty, before the
            // first tab is shown.
            supportFragmentManager.popBackStackImmediate()
        }

        initListener()
        // Anchors get the publish button; everyone else has it hidden.
        if (isAnchor()) {
            findViewById<ImageView>(R.id.iv_publish).show()
        } else {
            findViewById<ImageView>(R.id.iv_publish).hide()
        }

        viewModel.getLoginState()

        // TARGET_INDEX picks the opening tab; when it is missing or 0 the home tab is shown
        // directly.
        val index = intent.getIntExtra(IntentParamKey.TARGET_INDEX.name, 0)
        if (index == 0) {
            showFragmentNew(0)
            // The home icon animation is posted so it runs after the tab views have been laid out.
            findViewById<View>(R.id.view_home).post {
                tabIconAnimation(0)
            }
        } else {
            // Any other index goes through goToTab, which posts a click on that tab so login
            // checks and icon animation follow the normal click path.
            goToTab(index)
        }

        if (GlobalUtils.checkLoginNoJump()) {
            NotifyManager.checkIsNewVersion(this)
        }

        viewModel.checkAdolescentStatus()

        viewModel.sendHuaWeiReferrer()
        OnePixelLiveService.toLiveService(this)
        // The red-dot query runs only when the login check fails.
        if (!GlobalUtils.checkLoginNoJump()) {
            viewModel.queryRedDot()
        }

        //广场入口开关
        if ("".isEmpty()) {
            findViewById<View>(R.id.view_square).show()
            findViewById<FrameLayout>(R.id.ll_square).show()
        } else {
            findViewById<View>(R.id.view_square).hide()
            findViewById<FrameLayout>(R.id.ll_square).hide()
        }

        // Runs last, after the view model exists, because requestPermissions may call
        // viewModel.initUUID.
        requestPermissions()
    }

    /**
     * 权限申请
     */
    private fun requestPermissions() {
        // Skips the request only when a previous request time is stored, is not in the future, and
        // is less than 48 hours old. Example: asked 10 hours ago, so the difference is 36,000,000
        // ms, under 172,800,000, so it skips and only initialises the UUID. If the stored time is
        // ahead of the clock, the difference is negative and the request goes ahead.
        val lastTime = SessionUtils.getApplyPermissionTime()
        val nowTime = System.currentTimeMillis()
        if (lastTime != 0L && nowTime - lastTime >= 0 && nowTime - lastTime < PERMISSION_WATE_TIME) {//申请过了48h内不再申请
            viewModel.initUUID()
            return
        }

        // The permission task is posted with a 500 ms delay, and the safe call skips it if the
        // home tab view cannot be found.
        findViewById<View>(R.id.view_home)?.postDelayed(RequestPermissionsTask(this), 500)
    }

    /**
     * Opens a live room from a deep-link channel string, but only for registered users.
     */
    private fun doWithChannel() {
        if (!SessionUtils.getIsRegUser()) {
            return
        }
        val channel = intent?.getStringExtra(CHANNEL) ?: ""
        logger.info("channel = $channel")
        // Blanks the extra so the same deep link is not handled again on later resumes.
        intent?.putExtra(CHANNEL, "")
        // Only channels containing "pid" are handled; the value is parsed with channel2Map, and a
        // missing or non-numeric pid ends the method silently.
        if (channel.contains("pid")) {
            val m = GlobalUtils.channel2Map(channel)
            val pid = (m["pid"] ?: "").toIntOrNull()
            pid?.let {
                val intent = Intent(this, PlayerActivity::class.java)
                intent.putExtra(IntentParamKey.PROGRAM_ID.name, pid)
                // The player is started only when ForceUtils.activityMatch passes for the intent.
                if (ForceUtils.activityMatch(intent)) {
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Sets up the tab click handlers and registers the global message processors. Several handlers
     * capture this activity, so onDestroy clears them all through
     * MessageProcessor.clearProcessors.
     */
    private fun initListener() {
        //首页的点击事件
        findViewById<View>(R.id.view_home).onClickNew {
            // A second tap on the visible home tab refreshes its content; otherwise the icon
            // animates. The tab is shown either way, and any queued business dialogs get a chance
            // to appear because home is now visible.
            if (getCurrentFragment() == homePageFragment) {
                homePageFragment.refreshCurrentContent()
            } else {
                tabIconAnimation(0)
            }
            showFragmentNew(0)
            showBusinessDialog()
            viewModel.clickTab("直播")
        }
        //广场的点击事件
        findViewById<View>(R.id.view_square).onClickNew {
            // For anchors the square and follow views act as the publish button: the tap is
            // forwarded to iv_publish.
            if (isAnchor()) {
                findViewById<ImageView>(R.id.iv_publish).performClick()
            } else {
                if (getCurrentFragment() == squarePageFragment) {
                    squarePageFragment.refreshCurrentContent()
                } else if (showFragmentNew(1)) {
                    tabIconAnimation(1)
                }
                viewModel.clickTab("广场")
            }
            // Any tap on the square tab, by anchors or not, clears the square bubble.
            viewModel.showSquareBubble.value = false
        }
        //关注的点击事件
        findViewById<View>(R.id.view_attention).onClickNew {
            if (isAnchor()) {
                findViewById<ImageView>(R.id.iv_publish).performClick()
            } else {
                // Unlike home and square, tapping follow again while it is visible does nothing
                // except report the tab click.
                if (getCurrentFragment() != followFragment) {
                    if (showFragmentNew(2)) {
                        tabIconAnimation(2)
                    }
                }
                viewModel.clickTab("关注")
            }

        }
        //我的点击事件
        findViewById<View>(R.id.view_mine).onClickNew {
            // Without passing the login check the user is sent to the agreement screen, and the
            // tab does not change.
            if (!GlobalUtils.checkLoginNoJump()) {//如果还未同意协议
                ARouter.getInstance().build("/lmapp/activity/UserRegisterAgreementActivity").navigation()
                return@onClickNew
            }
            if (getCurrentFragment() != userCenterFragment) {
                // Index 3 needs loginState2 to be true; otherwise showFragmentNew opens the login
                // dialog and returns false, so no animation runs.
                if (showFragmentNew(3)) {
                    tabIconAnimation(3)
                }
            }
            // Always true at this point, because the early return above already handled the
            // failing case; the cash bubble is then cleared.
            if (GlobalUtils.checkLoginNoJump()) {
                viewModel.showCashBubble.value = false
            }
            viewModel.clickTab("我的")
        }

        //监听升级弹框
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.RoyalUpLevelChangeMessageProcessor {
            override fun process(data: RoyalUpLevelEvent) {
                showRoyalUp(data)
            }
        })

        // 监听获得新的卡片的消息
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.ActiveRoyalProcessor {
            override fun process(data: RoyalCardBean) {
                showActiveRoyalCard(data)
            }
        })

        // This message carries no data; it just triggers a new query for the operating popup.
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.OptPopupWindowProcessor {
            override fun process(data: VoidResult) {
                viewModel.queryOperateDialog()
            }
        })


        // 监听成就
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.AchievementMarkProcessor {
            // Achievements are shown only to non-anchors.
            override fun process(data: AchievementMarkBean) {
                if (!isAnchor()) {
                    showAchievement(data)
                }
            }
        })
        //bf下载包
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.BFDownloadPackProcessor {
            override fun process(data: BFDownloadPackBean) {
                // Each message shows a new award dialog under the same tag.
                val confirmDialog = BFAwardFragment.newInstance(data)
                confirmDialog.show(supportFragmentManager, "BFAwardFragment")
            }
        })

        //进入直播间成功
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.EnterRoomSuccessProcessor {
            override fun process(data: EnterRoomSuccessBean) {
                // Entering a room asks the view model for the red-packet dialog for that room,
                // live and program; the result comes back through redPacketBean.
                viewModel.showRedPacketDialog(data.roomId, data.liveId, data.programId)
            }
        })

        //消息引导
        MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.FirstLoginGuidanceProcessor {
            override fun process(data: MsgGuideBean) {
                // Setting this LiveData queues the message-guide dialog through its observer in
                // initViewModel.
                viewModel.showMsgGuideDialog.value = data
            }
        })

        // 月卡开通、私聊引导、注销、动态码、贵族登录福利、YGX支付结果
        MessageProcessor.registerGlobalEventProcessor(OpenMonthCardListener())
        MessageProcessor.registerGlobalEventProcessor(PrivateChatGuidanceListener())
        MessageProcessor.registerGlobalEventProcessor(DestroyAccountListener())
        MessageProcessor.registerGlobalEventProcessor(DynamicCodeListener())
        MessageProcessor.registerGlobalEventProcessor(RoyalLoginWelfareListener())
        MessageProcessor.registerGlobalEventProcessor(YgxPaySuccessListener())

        // These processors are registered only if the user was not an anchor when the listeners
        // were set up. Several handlers check isAnchor again when a message arrives, because the
        // user type can change after login.
        if (!isAnchor()) {

            MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.FinishMissionMessageProcessor {
                override fun process(data: FinishMissionBean) {
                    if (!isAnchor()) {
                        EventBus.getDefault().post(data)
                    }
                }
            })

            // 监听成就
            MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.FinishAchievementMessageProcessor {
                override fun process(data: FinishAchievementBean) {
                    if (!isAnchor()) {
                        // A finished achievement also posts a FinishMissionBean typed
                        // "Achievement" on EventBus before its dialog is shown.
                        EventBus.getDefault().post(FinishMissionBean().apply {
                            taskType = "Achievement"
                        })
                        showAchievement(data)
                    }
                }
            })

            //无礼不发
            MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.UnLockPolitenessMessageProcessor {
                override fun process(data: UnLockPolitenessBean) {
                    data.programId?.let { id ->
                        data.resourceId?.let { resId ->
                        }
                    }
                }
            })

            //守护解锁
            MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.UnLockGuardMessageProcessor {
                override fun process(data: UnLockGuardBean) {
                    data.programId?.let { id ->
                        data.resourceId?.let { resId ->
                        }
                    }
                }
            })

            //广场动态红点
            MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.AnchorDynamicRedDotProcessor {
                override fun process(data: VoidResult) {
                    viewModel.showSquareRedDot()
                }
            })

            //房间榜单
            MessageProcessor.registerEventProcessor(object : MessageProcessor.ProgramLandingProcessor {
                override fun process(data: ProgramLandingBean) {
                    EventBus.getDefault().post(data)
                }
            })

            //我的点击
            MessageProcessor.registerGlobalEventProcessor(object : MessageProcessor.MinePopupWindowProcessor {
                override fun process(data: MinePopupBean) {
                    viewModel.startDownloadVodPlayer()
                }
            })

        }

        // Publishing first asks the view model to check; the answer comes back through startLive
        // or publishMenu.
        findViewById<ImageView>(R.id.iv_publish).onClickNew {
            viewModel.checkStartLive()
        }
    }

    /**
     * Runs action on a BaseActivity once it is resumed. It uses the given activity if that is a
     * BaseActivity, else the current activity from CommonInit, and returns quietly if neither
     * works. The observer removes itself after the first run, so action runs once. When the target
     * is already resumed, Lifecycle replays events up to the current state as soon as the observer
     * is added, so action runs right away.
     */
    private fun showGlobalDialog(activity: Activity? = null, action: (activity: BaseActivity) -> Unit) {
        try {
            val act = if (activity is BaseActivity) {
                activity
            } else {
                (CommonInit.getInstance().getCurrentActivity() as? BaseActivity) ?: return
            }
            val observer = object : GenericLifecycleObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    logger.info("act lifecycle:$event state:${source.lifecycle.currentState}")
                    // Both checks are needed: the event must be ON_RESUME and the state must still
                    // be at least RESUMED when it is delivered.
                    if (event == Lifecycle.Event.ON_RESUME && source.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        action(act)
                        act.lifecycle.removeObserver(this)
                    }
                }
            }
            act.lifecycle.addObserver(observer)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 展示贵族升级的弹框
     */
    private fun showRoyalUp(data: RoyalUpLevelEvent) {
        logger.info("开始展示贵族升级：${data.newLevelName}")
        // The lambda is handed to showGlobalDialog, and a level-up dialog is also queued below:
        // the richer first dialog when grant info is present, otherwise the plain one built from
        // the new level name alone.
        showGlobalDialog(action = MainActivityShowRoyalUpLambda(data))
        val grantInfo: List<GrantInfo>? = data.grantInfo
        if (grantInfo?.isNotEmpty() == true) {
            //礼物弹框
            logger.info("恢复展示 RoyalLevelUpFirstDialog：")
            val royalLevelUpFirstDialog = RoyalLevelUpFirstDialog.newInstance(data)
            // Queued with OrderDialogManager so it takes its turn with the other global dialogs
            // instead of stacking on top of them.
            OrderDialogManager.addGlobalOrderDialog(royalLevelUpFirstDialog)
        } else {
            logger.info("恢复展示 RoyalLevelUpDialog：")
            val instance = RoyalLevelUpDialog.newInstance(data.newLevelName)
            OrderDialogManager.addGlobalOrderDialog(instance)
        }

    }

    /**
     * 展示激活贵族卡片的弹框
     */
    private fun showActiveRoyalCard(data: RoyalCardBean) {
        logger.info("开始展示激活贵族卡片：${data.royalCardName}")
        OrderDialogManager.addGlobalOrderDialog(RoyalCardActiveFragment.newInstance(data))
    }

    /**
     * 展示成就的弹框
     */
    private fun showAchievement(data: FinishAchievementBean) {
        logger.info("开始展示成就：${data.achievementName}")
        OrderDialogManager.addGlobalOrderDialog(AchievementGotDialog.newInstance(data))
    }


    //检测是否是主播
    internal fun isAnchor(): Boolean {
        // A user counts as an anchor only when both the user type is anchor and push permission is
        // true; either one alone is not enough.
        return SessionUtils.getUserType() == BusiConstant.UserType.anchor && SessionUtils.getPushPermis() == BusiConstant.PushPermis.True
    }

    private fun initViewModel() {
        // Scoped to this activity; every observer below is tied to this activity's lifecycle.
        viewModel = ViewModelProviders.of(this).get(MainViewModel::class.java)
        // The main login switch. True means logged in: fetch the cash popup, queue the new-user
        // red packet once, clear forceLogin, update the tabs, and check the anchor agreement if
        // none is cached. Otherwise the normal tabs are restored and the user is returned to home.
        viewModel.loginState2.observe(this) {
            if (it == true) {
                viewModel.queryCashRedPop()
                // 新用户的新手红包（RedPacketNoticeDialog，领过就不再弹）
                if (SessionUtils.isNewUser() && !SessionUtils.redPacketAward) addOrderDialog(RedPacketNoticeDialog.newInstance())
                // Clearing forceLogin both in the LiveData and in SessionUtils stops its observer
                // from opening the login screen after a successful login.
                viewModel.forceLogin.value = null
                SessionUtils.setForceLogin(false)
                loginSuccess()
                if (LingMengViewManager.mLingMengViewModel.anchorAgreementBean == null && SessionUtils.getUserType() == BusiConstant.UserType.anchor)
                    viewModel.checkAnchorAgreement()
            } else {
                findViewById<ImageView>(R.id.iv_publish).hide()
                findViewById<View>(R.id.view_attention).show()
                findViewById<FrameLayout>(R.id.ll_attention).show()
                if ("".isEmpty()) {
                    findViewById<FrameLayout>(R.id.ll_square).show()
                    findViewById<View>(R.id.view_square).show()
                }
                // Uses clickToHomeTab instead of showFragmentNew so the icon animation and dialog
                // check run as well.
                if (getCurrentFragment() !is HomePageFragment) {
                    clickToHomeTab()
                }
            }
        }
        // When a login is forced and the user is already logged in, the flag is just cleared.
        // Otherwise the guide login screen opens, but only when getIsRegUserNotCheckAgreeUp
        // returns false.
        viewModel.forceLogin.observe(this) {
            if (it == true) {
                if (viewModel.loginState2.value == true) {
                    viewModel.forceLogin.value = null
                    SessionUtils.setForceLogin(false)
                } else {
                    if (!SessionUtils.getIsRegUserNotCheckAgreeUp()) {
                        startActivity(Intent(this@MainActivity, GuideLoginActivity::class.java))
                    }
                }
            }
        }
        viewModel.adRefresh.observe(this) {
            if (it == true) {
                viewModel.findStartAds()
            }
        }
        viewModel.anchorPermitViwModel.observe(this) {
            if (it != null) {
                // Opens the player for the anchor's own program with the permit data, once that
                // data arrives.
                PlayerActivity.newInstance(this, true, it.programId, it.streamId, it.prePic, false, it)
            }
        }
        viewModel.publishMenu.observe(this) {
            if (it == true) {
                // Reset to null before handling, so the menu does not open again when LiveData
                // redelivers the last value to an observer.
                viewModel.publishMenu.value = null
                PublishClickHandler(this).invoke(findViewById(R.id.iv_publish))
            }
        }
        viewModel.startLive.observe(this) {
            if (it != null) {
                if (it) {
                    // Only a true value starts the camera and microphone permission check; null
                    // and false are ignored.
                    this.checkLivePermission()
                }
            }
        }

        viewModel.getTabState.observe(this) {
            if (it == true) {
                // Same app check as at start-up, but with the third argument true; the value is
                // then cleared so it runs once for each request.
                AppChecker.startCheck(true, this, true,
                        if (SessionUtils.getNativePrivacyStatus().isNullOrEmpty()) null else SessionUtils.getNativePrivacyStatus())
                viewModel.getTabState.value = null
            }
        }

        viewModel.guessULikeBean.observe(this) {
            it?.let {
                // Each business LiveData only enqueues its ID; showBusinessDialog decides whether
                // it can show now or must wait until the home tab is visible.
                mShowDialogs.add(SHOW_DIALOG_GUESS)
                showBusinessDialog()
            }
        }

        viewModel.redPacketBean.observe(this) {
            it?.let {
                mShowDialogs.add(SHOW_DIALOG_REDPACKET)
                showBusinessDialog()
            }
        }

        viewModel.showMsgGuideDialog.observe(this) {
            it?.let {
                mShowDialogs.add(SHOW_DIALOG_MSG_GUIDE)
                showBusinessDialog()
            }
        }

        viewModel.showEquipmentInformationAlert.observe(this) {
            it?.let {
                if (it) {
                    mShowDialogs.add(SHOW_ALERT_EQUIPMENT_INFORMATION)
                    showBusinessDialog()
                }
                // Cleared whether the value was true or false, so a redelivered value never
                // enqueues the alert twice.
                viewModel.showEquipmentInformationAlert.value = null
            }
        }

        viewModel.showSquareDot.observe(this) {
            it?.let {
                if (it) {
                    findViewById<ImageView>(R.id.ivSquareDot).show()
                } else {
                    findViewById<ImageView>(R.id.ivSquareDot).hide()
                }
            }
        }

        // Called between observer registrations.
        viewModel.getUserState()


        viewModel.showUserRedDot.observe(this) {
            it?.let {
                if (it) {
                    findViewById<ImageView>(R.id.iv_task_dot).show()
                } else {
                    findViewById<ImageView>(R.id.iv_task_dot).hide()
                }
            }
        }

        // 主播协议、下载礼包：首页回到前台（登录页已关）时再交出去，弹在首页上
        viewModel.anchorAgreementData.observe(this) {
            // 登录时查询两次（loginChange、loginState2）：回到前台时取最新的回答，协议框已在时不再弹
            showGlobalDialog(this) { _ ->
                viewModel.anchorAgreementData.value?.let {
                    viewModel.anchorAgreementData.value = null
                    // A new agreement action runs only when no fragment with tag
                    // ANCHOR_AGREEMENT_FRAGMENT is already attached.
                    if (supportFragmentManager.findFragmentByTag("ANCHOR_AGREEMENT_FRAGMENT") == null) CheckAnchorAgreementAction(it)
                }
            }
        }

        viewModel.downloadPacketBean.observe(this) {
            // Deferred like the agreement: the download gift is handed to DownloadGiftObserver
            // only once this activity is resumed.
            showGlobalDialog(this) { _ -> DownloadGiftObserver.onChanged(it) }
        }

        viewModel.showCashPop.observe(this) {
            it?.let {
                if (it) {
                    addOrderDialog(CashRedPacketDialogFragment())
                }
            }
        }

        viewModel.showCashBubble.observe(this) {
            it?.let {
                if (it) {
                    findViewById<TextView>(R.id.tv_cast_dot).show()
                } else {
                    findViewById<TextView>(R.id.tv_cast_dot).hide()
                }
            }
        }


        viewModel.showSquareBubble.observe(this) {
            it?.let {
                if (it) {
                    findViewById<ImageView>(R.id.iv_square_bubble).show()
                } else {
                    findViewById<ImageView>(R.id.iv_square_bubble).hide()
                }
            }
        }

        // Greyscale mode: a color matrix with saturation 0 is applied as a hardware layer paint to
        // all four tab containers. A false or null value changes nothing and does not undo an
        // earlier grey.
        viewModel.isSadnessStyle.observe(this) {
            // Only a true showBlack greys the tabs (as in tabIconAnimation and the home list).
            it?.takeIf { it }?.let {
                val paint = Paint()
                val cm = ColorMatrix()
                cm.setSaturation(0.toFloat())
                val f = ColorMatrixColorFilter(cm)
                paint.colorFilter = f

                findViewById<FrameLayout>(R.id.ll_home).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
                findViewById<FrameLayout>(R.id.ll_square).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
                findViewById<FrameLayout>(R.id.ll_attention).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
                findViewById<FrameLayout>(R.id.ll_mine).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            }
        }
    }

    /**
     * Resets isStartActivity before the base resume runs.
     */
    override fun onResume() {
        isStartActivity = false
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Tears down global state set up while this activity was alive: the IM connection, the pending
     * kick-out timer, every registered message processor, the ordered dialog queue and the global
     * mainActivity reference.
     */
    override fun onDestroy() {
        super.onDestroy()
        RongIMClient.getInstance().disconnect()
        alertCompose?.dispose()
        MessageProcessor.clearProcessors()
        OrderDialogManager.release()
        LingMengInit.getInstance().mainActivity = null
    }

    /**
     * Set only in initViewModel; any read before that throws.
     */
    internal lateinit var viewModel: MainViewModel

    /**
     * Marks tab index as selected. Its Lottie icon plays from the current progress unless it is
     * already animating, and its label is selected; every other icon is stopped, reset to progress
     * 0 and deselected. The arrays are in tab order, home, square, follow, mine, so index 2 plays
     * lottie_attention.
     */
    private fun tabIconAnimation(index: Int) {

        val isSadness = viewModel.isSadnessStyle.value ?: false

        // In greyscale mode the three non-home containers are recoloured: full saturation (1) when
        // a non-home tab is chosen, grey (0) when home is chosen. The home container is not
        // touched here.
        if (isSadness) {
            val paint = Paint()
            val cm = ColorMatrix()
            if (index != 0) {
                cm.setSaturation(1.toFloat())
            } else {
                cm.setSaturation(0.toFloat())
            }
            paint.colorFilter = ColorMatrixColorFilter(cm)
            findViewById<FrameLayout>(R.id.ll_square).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            findViewById<FrameLayout>(R.id.ll_attention).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
            findViewById<FrameLayout>(R.id.ll_mine).setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }

        val imagArray = arrayOf<LottieAnimationView>(
                findViewById(R.id.lottie_home),
                findViewById(R.id.lottie_square),
                findViewById(R.id.lottie_attention),
                findViewById(R.id.lottie_mine)
        )
        val textArray = arrayOf<TextView>(
                findViewById(R.id.item_home),
                findViewById(R.id.item_square),
                findViewById(R.id.item_attention),
                findViewById(R.id.item_mine)
        )
        var index0 = 0
        for (image in imagArray) {
            if (index == index0) {
                if (!image.isAnimating) {
                    image.speed = 1f
                    image.playAnimation()
                }
                textArray[index0].run { this.isSelected = true }
            } else {
                image.cancelAnimation()
                image.progress = 0f
                textArray[index0].run { this.isSelected = false }
            }
            index0++
        }
    }

    private fun clickToHomeTab() {
        // Posted so the click runs after the current work on the main thread, and skipped if the
        // activity has been destroyed by then.
        findViewById<View>(R.id.view_home).post {
            if (!isThisActivityDestroyed()) {
                findViewById<View>(R.id.view_home).performClick()
            }
        }
    }


    /**
     * Asks for camera and microphone. If granted, the program and stream IDs are fetched and any
     * publish dialog is dismissed; on final failure one alert is created or reused to tell the
     * user to enable the permissions by hand. Other outcomes do nothing.
     */
    private fun checkLivePermission() {
        PermissionUtils.requestPermissions(this, { op ->
            when (op) {
                PermissionOperators.GRANTED -> {
                    viewModel.getMyProgramAndStreamId()
                    publishDialog?.dismiss()
                }
                PermissionOperators.FINALLY_FAIL -> {
                    alertDialog = alertDialog ?: MyAlertDialog(this@MainActivity, false)
                    alertDialog?.showAlertWithOK("无法获取到相关权限，请手动到设置中开启\n如果还是无法开启可能是手机自带管家或第三方管理软件禁止了权限！",
                            MyAlertDialog.MyDialogCallback {
                            })
                }
                else -> {
                }
            }
        }, arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO))
    }

    /**
     * Kept as a field so repeated permission failures reuse one alert.
     */
    internal var alertDialog: MyAlertDialog? = null
    internal var publishDialog: PublishDialogFragment? = null

    /**
     * Returns the first visible tab fragment, checked in the order home, square, follow, mine, or
     * null when none is visible. Checking isVisible also builds any lazy fragment that has not
     * been created yet.
     */
    private fun getCurrentFragment(): Fragment? {
        return when {
            homePageFragment.isVisible -> {
                homePageFragment
            }
            squarePageFragment.isVisible -> {
                squarePageFragment
            }
            followFragment.isVisible -> {
                followFragment
            }
            userCenterFragment.isVisible -> {
                userCenterFragment
            }
            else -> {
                null
            }
        }
    }

    /**
     * Maps a tab index to its fragment. Anchors only have home (0) and mine (3); non-anchors have
     * all four. Any other index gives null, which makes showFragmentNew return false.
     */
    private fun getFragmentByIndex(index: Int): Fragment? {

        if (isAnchor()) {
            return when (index) {
                0 -> {
                    homePageFragment
                }
                3 -> {
                    userCenterFragment
                }
                else -> {
                    null
                }
            }
        } else {
            return when (index) {
                0 -> {
                    homePageFragment
                }
                1 -> {
                    if ("".isEmpty()) {
                        squarePageFragment
                    } else {
                        null
                    }
                }
                2 -> {
                    followFragment
                }
                3 -> {
                    userCenterFragment
                }
                else -> {
                    null
                }
            }
        }
    }

    /**
     * Switches the container to the tab at index and returns true, or false when it cannot.
     * Indexes 2 and above need loginState2 to be true, otherwise the login dialog opens. The
     * current fragment is hidden and the target is added once, tagged and put on the back stack
     * under its index, then shown.
     */
    private fun showFragmentNew(index: Int): Boolean {
        if (index >= 2) {
            if (viewModel.loginState2.value != true) {
                dumpToLoginActivity()
                return false
            }
        }
        val currentFragment = getCurrentFragment()
        val toFragment = getFragmentByIndex(index)
        if (toFragment != null) {
            supportFragmentManager.beginTransaction().let {
                currentFragment?.let { fragment ->
                    it.hide(fragment)
                }
                if (!toFragment.isAdded) {
                    it.add(R.id.mainContentCtr, toFragment, "$index")
                    it.addToBackStack("$index")
                }
                it.show(toFragment).commitAllowingStateLoss()
                // Runs the commit at once, so isVisible and getCurrentFragment already report the
                // new tab when the caller continues, for example in showBusinessDialog right after
                // a home tap.
                supportFragmentManager.executePendingTransactions()
            }
            return true
        } else {
            return false
        }

    }

    //跳登录
    private fun dumpToLoginActivity() {
        showLoginDialogFragment()
    }

    /**
     * Only one case is handled: returning from editing personal info with the exit-login result
     * signs the user out.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logger.info("onActivityResult => requestCode=$requestCode, resultCode=$resultCode")
        super.onActivityResult(requestCode, resultCode, data)
        when {
            requestCode == BusiConstant.EDIT_PERSONAL_INFO_CODE -> {
                when (resultCode) {
                    BusiConstant.EXIT_LOGIN_RESULT_CODE -> {//注销
                        signOut()
                    }
                }
            }

        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // During a forced login, a new intent closes this activity unless
        // getIsRegUserNotCheckAgreeUp returns true. Otherwise it switches tabs and stores the
        // intent, so the next ON_RESUME reads its CHANNEL extra.
        if (viewModel.forceLogin.value == true && !SessionUtils.getIsRegUserNotCheckAgreeUp()) {
            finish()
        } else {
            goToTab(intent?.getIntExtra(IntentParamKey.TARGET_INDEX.name, 0) ?: 0)
            setIntent(intent)
            logger.info("onNewIntent")
        }
    }

    override fun onBackPressed() {
        exit()
    }

    /**
     * Each tab is reached by a posted click on its view, so login checks and icon animation run as
     * for a real tap; indexes outside 0 to 3 are ignored.
     */
    private fun goToTab(index: Int) {
        when (index) {
            0 -> {
                clickToHomeTab()
            }
            1 -> {
                findViewById<View>(R.id.view_home).post {
                    if (!isThisActivityDestroyed()) {
                        findViewById<View>(R.id.view_square).performClick()
                    }
                }
            }
            2 -> {
                findViewById<View>(R.id.view_home).post {
                    if (!isThisActivityDestroyed()) {
                        findViewById<View>(R.id.view_attention).performClick()
                    }
                }
            }
            3 -> {
                findViewById<View>(R.id.view_home).post {
                    if (!isThisActivityDestroyed()) {
                        findViewById<View>(R.id.view_mine).performClick()
                    }
                }
            }
        }
    }

    /**
     * 登录成功
     */
    private fun loginSuccess() {
        // Anchors who are logged in get the publish button while follow and square are set
        // invisible, and a visible follow or square tab is swapped for home. Everyone else gets
        // the standard tab set.
        val state = viewModel.loginState2.value
        if (isAnchor() && state == true) {
            findViewById<ImageView>(R.id.iv_publish).show()
            findViewById<View>(R.id.view_attention).inVisiable()
            findViewById<FrameLayout>(R.id.ll_attention).inVisiable()
            if ("".isEmpty()) {
                findViewById<FrameLayout>(R.id.ll_square).inVisiable()
                findViewById<View>(R.id.view_square).inVisiable()
            }
            val fragment = getCurrentFragment()
            when {
                fragment is FollowPageFragment -> {
                    clickToHomeTab()
                }
                fragment is SquarePageFragment -> {
                    clickToHomeTab()
                }
                fragment is HomePageFragment -> {
                }
                fragment is UserCenterFragment -> {
                }
            }
        } else {
            findViewById<ImageView>(R.id.iv_publish).hide()
            findViewById<View>(R.id.view_attention).show()
            findViewById<FrameLayout>(R.id.ll_attention).show()
            if ("".isEmpty()) {
                findViewById<FrameLayout>(R.id.ll_square).show()
                findViewById<View>(R.id.view_square).show()
            }
        }
    }

    /**
     * 退出
     */
    private fun signOut() {
        // Clears the session first, then resets UI state. The login dialog opens 100 ms later,
        // after clickToHomeTab's posted click has had time to run.
        SessionUtils.setLoginOut()
        EventBus.getDefault().post(AwardTag())
        viewModel.showUserRedDot.value = false
        findViewById<ImageView>(R.id.iv_publish).hide()
        findViewById<View>(R.id.view_home).postDelayed({
            dumpToLoginActivity()
        }, 100)
        clickToHomeTab()
    }

    /**
     * Holds the kick-out timer so onDestroy can dispose of it if it has not fired yet.
     */
    private var alertCompose: Disposable? = null

    //收到踢人消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun alertHasBeenTickOut(event: TickOutEvent) {
        logger.info("收到踢人消息")
        alertCompose = Observable.timer(100, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            signOut()
            if (ActivitiesManager.exitApp()) {
                try {
                    SingleItemHitDialog(this@MainActivity, false).apply {
                        setCallBack {
                            dismiss()
                        }
                        isCancelable = false
                        setTitle("通知")
                        setContentDedcription("您已被拉入黑名单")
                        setSureText("我知道了")
                    }.showAlertWithOK()
                } catch (e: Exception) {
                    logger.info("TickOutEvent error：${e.message}")
                    e.printStackTrace()
                }
            } else {
                WarningDialogFragment().run { show(this@MainActivity.supportFragmentManager, "warning_fragment") }
            }
        }
    }

    //任务 接受奖励
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateTaskDot(event: TaskEvent) {
        // Anchors never get the task red dot; for others it follows event.showReceive.
        if (!isAnchor()) {
            viewModel.showUserRedDot.value = event.showReceive
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginChange(event: LoginEvent) {
        logger.info("登录状态变化：${event.result}")
        when (event.result) {
            BusiConstant.SUCCESS_LOGIN_RESULT_CODE -> {//登录成功
                //用新的会话连接融云（登录页先断开旧的连接）：开播、直播间、私聊都要先连上
                AndroidSchedulers.mainThread().scheduleDirect { RongCloudManager.connectRongCloudServerWithComplete(isFirstConnect = true) }
                viewModel.queryOperateDialog()
                if (SessionUtils.getUserType() == BusiConstant.UserType.anchor) {
                    viewModel.checkAnchorAgreement()
                }
            }

            BusiConstant.EXIT_LOGIN_RESULT_CODE -> {//退出登录
            }
        }
    }


    /**
     * Back press: from any non-home tab it returns to home. On home, two presses less than 2000 ms
     * apart finish the app. Example: presses at t and t+1500 exit; at t and t+2500 the second
     * press shows the toast again and becomes the new first press.
     */
    private fun exit() {
        // 非首页
        if (!homePageFragment.isVisible) {
            clickToHomeTab()
        } else {
            val secondTime = System.currentTimeMillis()
            // 如果两次按键时间间隔大于2000毫秒，则不退出
            if (secondTime - firstTime < 2000) {
                finish()
                ActivitiesManager.finishApp()
            } else {
                // 更新firstTime
                ToastHelper.showShort(applicationContext, "再按一次退出程序")
                firstTime = secondTime
            }
        }
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered; removing it
     * afterwards makes it handled once.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun deviceIdSuccess(event: DeviceEvent) {
        this.initPrivacyViewModel()
        this.mAgreementViewModel?.findNews2()
        EventBus.getDefault().removeStickyEvent(event)
    }

    /**
     * 展示业务弹框
     */
    private fun showBusinessDialog() {
        if (mShowDialogs.isNotEmpty() && GlobalUtils.checkLoginNoJump() && getCurrentFragment() == homePageFragment) {
            for (showDialog in mShowDialogs) {
                var fragment: BaseDialogFragment? = null
                when {
                    showDialog == SHOW_DIALOG_REDPACKET -> {
                        mRedPacketDialog = mRedPacketDialog ?: RedPacketDialog()
                        fragment = mRedPacketDialog
                    }
                    showDialog == SHOW_DIALOG_MSG_GUIDE -> {
                        mChatMsgDialog = mChatMsgDialog ?: MainChatMsgDialogFragment()
                        fragment = mChatMsgDialog
                    }
                    showDialog == SHOW_ALERT_EQUIPMENT_INFORMATION -> {
                        // The device-information alert is built and shown directly; it does not go
                        // through the ordered dialog queue.
                        val builder = NewAlertDialog(this)
                                .setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                                .setPromptFirstText("设备信息获取", 16f, R.color.black_333)
                                .setPromptSecondText(("为保证APP的正常运行，我们需要收集您的设备信息，包括设备型号、操作系统版本、唯一设备标识符、浏览器类型、软件版本号、接入网络的方式、类型和状态。\n" +
                                        "    收集该类信息将利于我们提供更好的产品服务，保障您的账户安全。\n"), 14f, R.color.black_333)
                                .setPromptBtnCancel("不同意")
                                .setPromptBtnRight("我已知晓并同意", null, R.color.btn_color)
                        builder.showAlert()
                    }
                }
                if (fragment == null || !fragment.isAdded) {
                    addOrderDialog(fragment)
                }
            }
            // The queue is cleared only after the whole pass, so every queued ID is handled once
            // even if the same ID was queued twice.
            mShowDialogs.clear()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun isRegisterEventBus(): Boolean = true

    companion object {

        private val HOME_FRAGMENT_INDEX = 0
        private val SQUARE_FRAGMENT_INDEX = 1
        private val FOLLOW_FRAGMENT_INDEX = 2
        private val USER_FRAGMENT_INDEX = 3

        const val CHANNEL = "CHANNEL"

        /**
         * Starts MainActivity, passing the channel only when one is given, and turns off the
         * transition animation with zero enter and exit animations.
         */
        fun newInstance(activity: Activity, channel: String? = null) {
            val intent = Intent(activity, MainActivity::class.java)
            if (channel != null) {
                intent.putExtra(CHANNEL, channel)
            }
            activity.startActivity(intent)
            activity.overridePendingTransition(0, 0)
        }
    }
}
