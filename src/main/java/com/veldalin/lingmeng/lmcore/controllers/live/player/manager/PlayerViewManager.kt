/*
 * Connects a live-room activity's view-model LiveData to its views and dialogs. On construction it
 * gets several activity-scoped view models and registers all observers in initViewModel. It then
 * adds a global layout listener on the root container. Most observers either change a view in
 * place (bubbles, game banner, hot rank, entrances) or pass the request to PlayerDialogManager to
 * open a dialog. Bottom-bar and menu events go through onBottomAction and onOtherAction.
 * Orientation lives in PlayerConfigViewModel.horizonState, and the week-star float keeps one
 * disposable so that a new float cancels the previous countdown.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.bean.MessageUtil
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.MenuActionType
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.form.CountLogForm
import com.veldalin.lingmeng.common.interfaces.ChatInputBoxListener
import com.veldalin.lingmeng.common.bean.beans.OnClickWeekStarInfo
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.RunwayCache
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.WeekStarHeadInfo
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.veldalin.lingmeng.common.commonviewmodel.PlayerConfigViewModel
import com.veldalin.lingmeng.common.commonviewmodel.VideoChangeViewModel
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.SharedPreferencesUtils
import com.veldalin.lingmeng.common.utils.TimeUtils
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.utils.ULog
import com.veldalin.lingmeng.common.utils.showLoginDialogFragment
import com.veldalin.lingmeng.common.viewModel.BasePlayerViewModel
import com.veldalin.lingmeng.common.viewModel.ConversationViewModel
import com.veldalin.lingmeng.common.widgets.chatInput.ChatInputBoxView
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.basic.widgets.ChestGroupView
import com.veldalin.lingmeng.lmcore.basic.widgets.GameBannerView
import com.veldalin.lingmeng.common.bean.beans.GameBeans
import com.veldalin.lingmeng.lmcore.viewmodel.TreasureBoxViewModel
import com.veldalin.lingmeng.lmcore.basic.widgets.LiveRunwayView
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView
import com.veldalin.lingmeng.lmcore.controllers.dialog.CashRedPacketResultDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.PlayerActivity
import com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure.BuriedTreasureAwardDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.GameDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.LuxuryCarFactoryFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.PlanetFragment
import com.veldalin.lingmeng.lmcore.controllers.live.passthrough.PassThroughFragment
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment.DinosaurFragment
import com.veldalin.lingmeng.lmcore.controllers.live.pk.PkRankMainDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.HeaderInfoFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.GuestWatchDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.ReceiveGiftFragment
import com.veldalin.lingmeng.lmcore.controllers.live.score.HotRankDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.HotRankCountDownConsumer
import com.veldalin.lingmeng.lmcore.controllers.live.player.PrivateFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.ShareDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.FlipCardsDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.SigninSuccessDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.connectmicro.CreateConnectMicroFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.WebGameFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.WordGuessAwardFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.NewLuckyBagDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.OneYuanDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.manageruser.ReportPullBlackFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.vault.AnchorVaultDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.zego.PublishHorizontalMoreSettingFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.zego.PublishMoreSettingFragment
import com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure.SnatchTreasureDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure.SnatchTreasureEnterViewGroup
import com.veldalin.lingmeng.lmcore.controllers.live.buried_treasure.BuriedTreasureDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.weekstar.WeekStarDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.user.fragment.RechargeDialogFragmentNew
import com.veldalin.lingmeng.lmcore.controllers.user.signin.NewSigninDialogFragment
import com.veldalin.lingmeng.lmcore.viewmodel.FirstRechargeViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.WebGameViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.UserLevelUpViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.RechargeGiftBagViewModel
import com.veldalin.lingmeng.lmcore.basic.utils.grandceremony.YearRedPackageGroupView
import com.veldalin.lingmeng.lmcore.controllers.live.player.lucky.ThemeTreasureShowDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.recharge_gift_bag.RechargeGiftBagDialogFragment
import com.veldalin.lingmeng.common.bean.beans.UserUpgradeEvent
import com.veldalin.lingmeng.lmcore.controllers.live.player.levelup.UserLevelUpGrantDialog
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.Operators
import com.veldalin.lingmeng.common.InviteFriendsConstants
import com.veldalin.lingmeng.common.ThemeTreasureStatus
import com.veldalin.lingmeng.common.OpenOperaType
import com.veldalin.lingmeng.common.PopConstants
import com.veldalin.lingmeng.common.bean.beans.PopInfo
import com.veldalin.lingmeng.common.bean.beans.OpenOperateBean
import com.veldalin.lingmeng.lmcore.controllers.live.invite.InviteFriendsActivity
import com.veldalin.lingmeng.lmcore.controllers.live.player.BlindBoxExplainDialogFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import java.util.logging.Logger

/**
 * 直播间视图管理：头部、公屏、底部操作栏、聊天输入框、周星浮窗，以及直播间 LiveData 到弹窗的分发
 */
class PlayerViewManager(val context: PlayerActivity) {

    val logger: Logger = ULog.getLogger("PlayerViewManager")

    /**
     * ViewModelProviders.of(context) scopes each model to the activity, so the activity and its
     * fragments get these same instances from the same call.
     */
    val viewModel: PlayerViewModel = ViewModelProviders.of(context).get(PlayerViewModel::class.java)
    val mConfigViewModel: PlayerConfigViewModel = ViewModelProviders.of(context).get(PlayerConfigViewModel::class.java)
    val videoPlayerViewModel: VideoChangeViewModel = ViewModelProviders.of(context).get(VideoChangeViewModel::class.java)
    /**
     * Declared nullable and read with safe calls below, although the provider call here returns an
     * instance.
     */
    var mFirstRechargeViewModel: FirstRechargeViewModel? = ViewModelProviders.of(context).get(FirstRechargeViewModel::class.java)
    var conversationViewModel: ConversationViewModel? = ViewModelProviders.of(context).get(ConversationViewModel::class.java)

    /**
     * Every dialog this class opens goes through this one manager, which is built with the same
     * activity.
     */
    val mDialogManager = PlayerDialogManager(context)

    //当前跑道缓存
    var currentRunwayCache: RunwayCache? = null

    //跑道缓存的消息变化时通知送礼面板和许愿池
    val onCachedRunwayMessageChangesListener by lazy(PlayerViewManagerOnCachedRunwayMessageChangesListenerFactory(this))

    //为true时公屏不随输入框显示
    var noNeedPublicView = false

    var appShow = true

    /**
     * Read and written only through getProgramId and setProgramId. It is separate from
     * viewModel.programId, which the observers and actions below use.
     */
    private var programId = 0

    /**
     * Holds the running week-star countdown so that showWeekStarFloat can dispose of it before
     * starting another.
     */
    private var weekStarDisposable: Disposable? = null

    /**
     * The property initializers above run before this block because they are declared earlier, so
     * the view models and mDialogManager already exist when the observers are registered.
     */
    init {
        initViewModel()
        // Needs the activity's content view to be set already: if rootContainer is not found, the
        // viewTreeObserver access fails, so the manager must be built after setContentView.
        context.findViewById<View>(R.id.rootContainer).viewTreeObserver
                .addOnGlobalLayoutListener(OnGlobalLayoutListenerFactory(this).invoke())
    }

    /**
     * Every observer uses the activity as its lifecycle owner, so it only gets values while the
     * activity is started and is removed on destroy. Some sources, such as loginSuccessData, have
     * several independent observers, each handling one concern, and LiveData calls them in the
     * order they were registered here.
     */
    private fun initViewModel() {
        // Any NotEnoughBalanceBean posted to notEnoughBalance, including the one from the chat box
        // below, ends up in this observer.
        viewModel.notEnoughBalance.observe(context, PlayerViewManagerNotEnoughBalanceObserver<NotEnoughBalanceBean>(this))
        // 公屏输入框：弹幕余额不足时打开充值提示，快捷发言与横屏的输入框（InputPlayerFragment）一样计数
        context.findViewById<ChatInputBoxView>(R.id.chatInputView).listener = object : ChatInputBoxListener {
            // send and colorfulTime do nothing in this listener.
            override fun send() {}
            // Sends the bean through notEnoughBalance, so the chat box's shortage is handled by
            // the same observer registered above.
            override fun noEnoughBalance(bean: NotEnoughBalanceBean) { viewModel.notEnoughBalance.value = bean }
            // Logs the quick phrase as a "QuickSpeak" count, with the phrase id as a string and
            // the room's programId.
            override fun quickSpeak(wId: Int) { viewModel.countLog(CountLogForm("QuickSpeak", wId.toString(), viewModel.programId)) }
            override fun colorfulTime(time: Long) {}
        }
        context.findViewById<ChatInputBoxView>(R.id.chatInputView).setKeyboardConfig(context) // 表情：表情面板与键盘切换
        // 购买、中奖、领奖之后刷新余额和礼物面板
        val refreshAll = Observer<Boolean> {
            if (it == true) {
                viewModel.refreshUserInfoData()
                viewModel.refreshMengBeans()
                mDialogManager.refreshGiftDialog()
            }
        }
        viewModel.needRefreshAll.observe(context, refreshAll)
        mFirstRechargeViewModel?.needRefreshAll?.observe(context, refreshAll)
        // 进房后查询首充，礼物面板的首充入口和余额不足的拦截据此显示
        viewModel.loginSuccessData.observe(context, Observer { if (it != null) mFirstRechargeViewModel?.getFirstRecharge() })
        // 首充入口（礼物面板、游戏横幅、私聊）打开一元首充
        val showOneYuan = Observer<Boolean> {
            // Reads oneYuanInfo at the moment the flag arrives. If it has not loaded yet, the
            // request is dropped and is not retried later.
            val info = mFirstRechargeViewModel?.oneYuanInfo?.value
            // Passing false makes showOneYuanDialog use order -1, so the dialog opens directly
            // instead of joining the dialog queue.
            if (it == true && info != null) showOneYuanDialog(info, false)
        }
        mFirstRechargeViewModel?.mShowOneYuan?.observe(context, showOneYuan)
        context.mBasePlayerViewModel?.mShowOneYuan?.observe(context, showOneYuan)
        // 私聊里点开本房间的守护：打开守护面板
        context.mBasePlayerViewModel?.showGuardDialog?.observe(context, Observer { if (it == true) mDialogManager.openOnlineDialog("guard") })
        // 需要登录（游戏里游客的点击）：打开登录
        viewModel.needLogin.observe(context, Observer { if (it == true) showLoginDialogFragment() })
        // 更多按钮的气泡：进房带来的 bottomPuppo 文案，到时或签到后收起
        val moreBubble = context.findViewById<Group>(R.id.group_more_bubble)
        // A null login result also posts null, which the bubble observer below ignores.
        viewModel.loginSuccessData.observe(context, Observer { viewModel.showMoreButtonBubble.value = it?.bottomPuppo })
        viewModel.showMoreButtonBubble.observe(context, Observer {
            // A null value or an empty adTitle leaves the bubble as it is.
            if (it == null || it.adTitle.isEmpty()) return@Observer
            context.findViewById<TextView>(R.id.tv_more_bubble).text = it.adTitle
            moreBubble.show()
            // Each shown bubble starts its own timer. It is bound until DESTROY, so it cannot fire
            // after the activity is destroyed.
            Observable.timer(BasePlayerViewModel.HIDE_GUIDE_SPEAK, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .bindUntilEvent(context, ActivityEvent.DESTROY).subscribe(MoreViewBubbleHider(moreBubble))
        })
        // Only false hides the bubble; true and null leave it untouched.
        viewModel.moreActionTips.observe(context, Observer { if (it == false) moreBubble.hide() })
        // 进房的气泡引导（popInfo）：按 popType 显示在更多按钮（奖池）或发言按钮（公屏发言）上，并收起 hidePopSubType
        // 列出的气泡；到时只收起仍显示着它的气泡
        val guideBubbles = mapOf(PopConstants.MoreEnter to (R.id.tv_more_bubble to R.id.group_more_bubble),
                PopConstants.PubSpeak to (R.id.tv_guide_send_message to R.id.guideSendMessageView))
        // Each shown bubble keeps its PopInfo in the view's tag. This lets later pops hide it by
        // sub-type and lets hideGuideBubble check that it is still the same pop. A popType that is
        // not in guideBubbles is ignored.
        viewModel.showGuideBubble.observe(context, Observer { pop ->
            val (textId, bubbleId) = guideBubbles[pop?.popType] ?: return@Observer
            // Hides every guide bubble whose current PopInfo sub-type is listed in the new pop's
            // hidePopSubType. For example, if the more-button bubble shows sub-type A and the new
            // pop lists A, that bubble hides. A null list hides nothing.
            guideBubbles.values.map { context.findViewById<View>(it.second) }
                    .filter { (it.tag as? PopInfo)?.roomPopSubType in pop.hidePopSubType.orEmpty() }.forEach { it.hide() }
            context.findViewById<TextView>(textId).text = pop.showText
            // Runs after the hiding step, so the target bubble is shown with the new text even if
            // its old sub-type was listed.
            context.findViewById<View>(bubbleId).apply { tag = pop }.show()
        })
        viewModel.hideGuideBubble.observe(context, Observer { pop ->
            val bubble = context.findViewById<View>(guideBubbles[pop?.popType]?.second ?: return@Observer)
            // Compares with equals against the tagged pop, so a timeout for a pop that has since
            // been replaced leaves the newer bubble visible.
            if (bubble.tag == pop) bubble.hide()
        })
        // 留存引导发言：没在公屏发过言的观众进房 10 秒后，发言按钮上提示发言，5 秒后收起
        viewModel.loginSuccessData.observe(context, Observer { if (it != null && SessionUtils.needGuideToSpeakStatus) viewModel.startGuideToSpeak() })
        viewModel.guideToSpeak.observe(context, Observer {
            val guide = context.findViewById<View>(R.id.guideSendMessageView)
            // Anything other than true, or the flag cleared meanwhile, hides the prompt.
            if (it == true && SessionUtils.needGuideToSpeakStatus) guide.show() else guide.hide()
        })
        videoPlayerViewModel.refreshLayout.observe(context, PlayerViewManagerRefreshLayoutObserver<Boolean>(this))
        viewModel.openWishKoiDialog.observe(context, PlayerViewManagerOpenWishKoiDialogObserver<Boolean>(this))
        viewModel.showWeekStarFloatInfo.observe(context, PlayerViewManagerWeekStarFloatInfoObserver<WeekStarHeadInfo>(this))
        // Every bottom-bar or template action goes through onBottomAction.
        viewModel.actionBeanData.observe(context, Observer {
            if (it != null) onBottomAction(it)
        })
        // The three gift triggers all pass the current runway cache, so the panel opens with
        // whatever runway message is cached at that moment.
        viewModel.giftView.observe(context, Observer {
            if (it == true) mDialogManager.openGiftDialog(currentRunwayCache)
        })
        viewModel.openGiftAndSelIndex.observe(context, Observer {
            if (it != null) mDialogManager.openGiftDialog(currentRunwayCache)
        })
        viewModel.openGiftAndSelPack.observe(context, Observer {
            if (it == true) mDialogManager.openGiftDialog(currentRunwayCache)
        })
        viewModel.taskView.observe(context, Observer {
            if (it != null) mDialogManager.showWelfareDialog(it)
        })
        // Needs both the flag and the share info from the login result. Before login, a share
        // request does nothing.
        viewModel.shareView.observe(context, Observer {
            val share = viewModel.loginSuccessData.value?.share
            if (it == true && share != null) {
                mDialogManager.openDialog(ShareDialogFragment::class.java, { ShareDialogFragment.newInstance(share) })
            }
        })
        viewModel.privateMessageView.observe(context, Observer {
            if (it != null) {
                // The private-chat action only runs after the not-logged-in check in
                // showNotLoginAlert passes.
                mDialogManager.showNotLoginAlert(OpenPrivateDialogAction(this, it.userId))
            }
        })
        viewModel.fansClubEvent.observe(context, Observer {
            if (it != null) {
                mDialogManager.openDialog(FansV3ClubDialogFragment::class.java, PlayerViewManagerFansV3ClubDialogCreator(it))
            }
        })
        viewModel.openOtherAction.observe(context, Observer { if (it != null) onOtherAction(it) })
        // 原生游戏（豪车工厂、星球、砸蛋）有自己的弹窗，其余是网页游戏
        viewModel.openGame.observe(context, Observer {
            // The egg branch only queries its base info. The answer comes back through
            // showEggDialog, which opens DinosaurFragment further below. A null game does nothing.
            when (it?.gameCode) {
                null -> Unit
                BusiConstant.GameType.FactoryCar -> mDialogManager.showDialog(LuxuryCarFactoryFragment::class.java)
                BusiConstant.GameType.Planet -> mDialogManager.showDialog(PlanetFragment::class.java)
                BusiConstant.GameType.egg -> viewModel.queryEggBaseInfo()
                else -> mDialogManager.openKingGameDialog(it.gameUrl, null, it.gameCode)
            }
        })
        // 主播更多面板里点“连麦”
        ViewModelProviders.of(context).get(ConnectMicroViewModel::class.java).createConnectShow.observe(context, Observer {
            // reuse = true is passed so that an existing CreateConnectMicroFragment can be used
            // again rather than building a new one.
            if (it == true) mDialogManager.openDialog(CreateConnectMicroFragment::class.java, CreateConnectMicroFragmentProvider, reuse = true)
        })
        // 主播更多面板里点“PK”
        ViewModelProviders.of(context).get(ConnectMicroViewModel::class.java).createPkShow.observe(context, Observer {
            if (it == true) mDialogManager.openCreatePKView()
        })
        viewModel.showEggDialog.observe(context, Observer {
            // This is the second half of the egg path started by queryEggBaseInfo in openGame and
            // in the egg actions.
            if (it != null) mDialogManager.openDialog(DinosaurFragment::class.java, DinosaurFragmentCreator(it))
        })
        // 嵌在 fl_h5 里的 PlaneGame 关闭时不自己 dismiss：移除它并收起容器，下次打开重新加入
        val webGameViewModel = ViewModelProviders.of(context).get(WebGameViewModel::class.java)
        // Only true is handled. Setting the flag back to null at the end means an observer
        // registered later, for example after the activity is recreated with the same view model,
        // does not see a stale true.
        webGameViewModel.finishWebFragmentFlag.observe(context, Observer {
            if (it != true) return@Observer
            val manager = context.supportFragmentManager
            // commitAllowingStateLoss lets the removal go through even if the activity state has
            // already been saved.
            manager.findFragmentByTag(WebGameFragment.javaClass.name)?.let { manager.beginTransaction().remove(it).commitAllowingStateLoss() }
            context.findViewById<View>(R.id.fl_h5).hide()
            webGameViewModel.finishWebFragmentFlag.value = null
        })
        viewModel.showSigninSuccessDialog.observe(context, Observer {
            if (it != null) {
                mDialogManager.openDialog(SigninSuccessDialogFragment::class.java, { SigninSuccessDialogFragment.newInstance(it) })
            }
        })
        // 送礼带来的经验升了级：弹出升级弹窗
        viewModel.userExpChangeEvent.observe(context, Observer {
            // Experience changes without an upgrade are ignored.
            if (it?.upgrade != true) return@Observer
            // The event is stored in the activity-scoped UserLevelUpViewModel before the dialog
            // opens, so a dialog sharing that model already finds it there.
            ViewModelProviders.of(context).get(UserLevelUpViewModel::class.java).levelUp.value =
                    UserUpgradeEvent(it.userId, newLevel = it.newLevel, newExp = it.newExp).apply { newLevelStr = it.newLevelStr }
            mDialogManager.openDialog(UserLevelUpGrantDialog::class.java)
        })
        viewModel.headerInfoView.observe(context, Observer {
            if (it == true) mDialogManager.openDialog(HeaderInfoFragment::class.java)
        })
        // 热度：进房后查询一次，再每分钟刷新；排名显示在跑道右边，点开热门榜
        viewModel.loginSuccessData.observe(context, Observer {
            if (it != null) {
                // The countdown covers the periodic refresh, and calling the consumer directly
                // with 0 runs the first query at once instead of waiting for the first tick.
                viewModel.startHotRankCountDown()
                HotRankCountDownConsumer(viewModel).accept(0)
            }
        })
        viewModel.noticeHotChange.observe(context, Observer {
            val hotRank = context.findViewById<TextView>(R.id.tv_hot_rank)
            // A null value or an empty title hides the rank. Otherwise it shows the title text.
            if (it == null || it.title.isEmpty()) hotRank.hide() else {
                hotRank.text = it.title
                hotRank.show()
            }
        })
        // The click only posts the dialog class to viewModel.showDialog and does not open it here.
        context.findViewById<View>(R.id.tv_hot_rank).onClickNew { viewModel.showDialog.value = HotRankDialogFragment::class.java }
        // PK 的贵宾观战席：进房扩展信息里有进行中的 PK（pkVipViewer）时显示入口，点开观战席
        viewModel.extDataSource.observe(context, Observer {
            // The entrance hides when there is no viewer info or its pkId is empty. The click
            // listener is set again on every update, so it always uses the latest guestWatch.
            val guestWatch = it?.pkVipViewer
            val entrance = context.findViewById<View>(R.id.tv_pk_vip_viewer)
            if (guestWatch == null || guestWatch.pkId.isEmpty()) entrance.hide() else {
                entrance.show()
                entrance.onClickNew {
                    // When the factory's receiver is null, a fresh GuestWatchDialogFragment is
                    // created and configured instead.
                    mDialogManager.openDialog(GuestWatchDialogFragment::class.java, { GuestWatchDialogCreator(guestWatch)(this ?: GuestWatchDialogFragment()) })
                }
            }
        })
        // 观众的横竖屏随主播：进房时按房间信息，主播切换时按房间消息（RoomCutoverScreenType）；房间先是竖屏，弹幕只在横屏显示
        mConfigViewModel.horizonState.value = false
        // horizonState is set to false just before this, matching a room that starts in portrait.
        // The anchor's own device ignores the server's screen type, and an empty type is ignored
        // too.
        viewModel.baseData.observe(context, Observer {
            if (it != null && !viewModel.isAnchor && it.screenType.isNotEmpty()) mConfigViewModel.screenTypeData.value = it.screenType
        })
        // Only HP and SP change orientation; any other value is ignored.
        mConfigViewModel.screenTypeData.observe(context, Observer {
            when (it) {
                BusiConstant.ScreenType.HP -> switchToHorizontal()
                BusiConstant.ScreenType.SP -> switchToVertical()
            }
        })
        // Starts the target activity with the bean's flags, adding its extras only when they are
        // present.
        viewModel.jumpBean.observe(context, Observer {
            if (it != null) {
                val intent = Intent(context, it.next).addFlags(it.intentFlag)
                it.extra?.let { extra -> intent.putExtras(extra) }
                context.startActivity(intent)
            }
        })
        // true hides the whole room content, and false or null shows it.
        viewModel.clearScreen.observe(context, Observer {
            val content = context.findViewById<View>(R.id.cl_room_content)
            if (it == true) content.hide() else content.show()
        })
        // A week-star button click becomes a default OnClickWeekStarInfo, so it opens the same
        // dialog as showWeekStarDialog.
        viewModel.clickWeekStarBtn.observe(context, Observer { if (it != null) viewModel.showWeekStarDialog.value = OnClickWeekStarInfo() })
        viewModel.showWeekStarDialog.observe(context, Observer {
            if (it != null) {
                mDialogManager.openDialog(WeekStarDialogFragment::class.java, PlayerViewManagerWeekStarDialogCreator(it))
            }
        })
        viewModel.showCashResultDialog.observe(context, Observer {
            if (it != null) {
                mDialogManager.openDialog(CashRedPacketResultDialogFragment::class.java, PlayerViewManagerCashRedPacketResultDialogCreator(it))
            }
        })
        viewModel.showBuriedTreasureAwardDialog.observe(context, Observer {
            if (it != null) {
                mDialogManager.openDialog(BuriedTreasureAwardDialogFragment::class.java, PlayerViewManagerBuriedTreasureAwardDialogCreator(it))
            }
        })
        // 文字猜谜的奖励消息：弹出奖励，弹窗自己读出并清掉 wordAwardData
        viewModel.wordAwardData.observe(context, Observer {
            if (it != null) mDialogManager.openDialog(WordGuessAwardFragment::class.java)
        })
        // 警告主播、关停直播：确认登录后打开
        viewModel.warnAuthorView.observe(context, WarnAnchorLoginObserver<Boolean>(mDialogManager))
        viewModel.closeView.observe(context, CloseDownLoginObserver<Boolean>(mDialogManager))
        // 进房带来的宝箱交给宝箱浮层倒计时
        viewModel.loginSuccessData.observe(context, Observer {
            // The chest view gets the room id before the list so the boxes count down for this
            // room.
            if (it != null) context.findViewById<ChestGroupView>(R.id.chestGroupView).run {
                setProgramId(viewModel.programId)
                setBoxList(it.treasureBoxes)
            }
        })
        // 游戏横幅：首充、贵族、抽奖、翻牌、领宝箱、礼物图鉴的入口，点击打开房间里对应的弹窗
        val gameBanner = context.findViewById<GameBannerView>(R.id.gameBannerView)
        // Mirrors the first-recharge flag into BasePlayerViewModel.mOneYuanEnable, and shows
        // banner 5 only while it is true.
        mFirstRechargeViewModel?.firstOneYuanRecharge?.observe(context, Observer {
            context.mBasePlayerViewModel?.mOneYuanEnable?.value = it
            if (it == true) gameBanner.setBanner(5, "首充") else gameBanner.removeBanner(5)
        })
        // Banner 12 stays only while the royal extension says showAct; a null extension removes
        // it.
        viewModel.royalRechargeExt.observe(context, Observer { if (it?.showAct == true) gameBanner.setBanner(12, "贵族") else gameBanner.removeBanner(12) })
        // A null login result does nothing. This observer only adds banners and never removes
        // them. drawInfo is copied to drawInfoData even when it is null.
        viewModel.loginSuccessData.observe(context, Observer {
            it ?: return@Observer
            viewModel.drawInfoData.value = it.drawInfo
            if (it.drawInfo != null) gameBanner.setBanner(4, "抽奖")
            if (it.turnCardOpen) gameBanner.setBanner(3, "翻牌")
            if (it.onlineTreasure != null) gameBanner.setBanner(7, "领宝箱")
            // The gift-atlas banner shows a count of 1 when an award can be claimed and 0
            // otherwise, and only when isShow is set.
            it.giftAtlasInfo?.takeIf { info -> info.isShow }?.let { info -> gameBanner.setBanner(11, "礼物图鉴", count = if (info.canGettingAward) 1 else 0) }
        })
        viewModel.changeGiftBookBannerAwardStatus.observe(context, Observer { if (it == true) gameBanner.changeBannerState(11, "礼物图鉴") })
        // 领过宝箱后的下一个宝箱倒计时和可领数，全部领完时收起
        val treasureBoxViewModel = ViewModelProviders.of(context).get(TreasureBoxViewModel::class.java)
        // The pair holds (seconds left, claimable count). For example, (30, 2) gives count 2 and
        // time 30, while (0, 3) gives time -1 for a banner with nothing to count down.
        treasureBoxViewModel.treasureTime.observe(context, Observer {
            if (it != null) gameBanner.setBanner(GameBeans().apply { gameType = 7; text = "领宝箱"; count = it.second; time = if (it.first > 0) it.first else -1 })
        })
        treasureBoxViewModel.treasureClose.observe(context, Observer { if (it == true) gameBanner.removeBanner(7) })
        // 主题房在线宝箱：未领取的显示“可领取”，点击领取；未完成的在横幅上倒计时，到时再查；全部领完时收起
        viewModel.themeRoomTreasure.observe(context, Observer {
            // A missing treasure or any other status removes banner 8. The !! below only satisfies
            // the compiler, because matching NotFinish already means the value is not null.
            when (it?.treasureVO?.status) {
                ThemeTreasureStatus.NotReceive -> gameBanner.setBanner(GameBeans().apply { gameType = 8; text = "可领取" })
                ThemeTreasureStatus.NotFinish -> {
                    val ttl = it!!.treasureVO.ttl
                    gameBanner.setBanner(GameBeans().apply { gameType = 8; time = ttl })
                    // Starting the countdown feeds themeTreasureTime, which updates the same
                    // banner each tick.
                    treasureBoxViewModel.startThemeCountDown(ttl)
                }
                else -> gameBanner.removeBanner(8)
            }
        })
        treasureBoxViewModel.themeTreasureTime.observe(context, Observer {
            if (it == null) return@Observer
            gameBanner.setBanner(GameBeans().apply { gameType = 8; time = it })
            // When the timer reaches 0, the treasure is queried again. The new status comes back
            // through themeRoomTreasure and switches the banner.
            if (it == 0L) viewModel.queryThemeTreasureInfo()
        })
        viewModel.themeTreasureClick.observe(context, Observer {
            // Uses the treasure code from the latest themeRoomTreasure value; without a code, the
            // click does nothing.
            val code = viewModel.themeRoomTreasure.value?.treasureVO?.treasureCode
            if (it == true && code != null) viewModel.saveThemeTreasure(code)
        })
        // 领取主题房宝箱的回答：弹出获得的奖励
        var claimingThemeTreasure = false
        // This local flag is captured by both closures. A click sets it, and only the next
        // themeRoomTreasure value with a non-empty award list uses it up, so awards from the
        // initial load never open a dialog.
        viewModel.themeTreasureClick.observe(context, Observer { if (it == true) claimingThemeTreasure = true })
        viewModel.themeRoomTreasure.observe(context, Observer {
            val awards = it?.showAwardList?.takeIf { list -> list.isNotEmpty() }
            // The flag is cleared only when awards arrive, so an answer without awards keeps
            // waiting for the next one.
            if (!claimingThemeTreasure || awards == null) return@Observer
            claimingThemeTreasure = false
            mDialogManager.openDialog(ThemeTreasureShowDialog::class.java, { PlayerViewManagerThemeTreasureShowDialogCreator(awards)(this ?: ThemeTreasureShowDialog()) })
        })
        // 年度红包浮层：按本房间领取，显示进房带来的红包，点开打开红包弹窗
        viewModel.loginSuccessData.observe(context, Observer {
            // Like the chest view, the red-packet view gets the room id before the packets it
            // shows.
            if (it != null) context.findViewById<YearRedPackageGroupView>(R.id.yearRedPackageView).run {
                setProgramId(viewModel.programId)
                showViews(it.redPackets)
            }
        })
        viewModel.openRPFragment.observe(context, Observer { if (it == true) mDialogManager.openOrUpdateYearFragment() })
        // 充值礼包：进房带来的可显示时，开始倒计时并弹出
        viewModel.rechargeGiftBagExt.observe(context, Observer {
            // A null extension or canShow other than true does nothing. Otherwise the shared
            // RechargeGiftBagViewModel starts its countdown before the dialog opens.
            if (it?.canShow != true) return@Observer
            ViewModelProviders.of(context).get(RechargeGiftBagViewModel::class.java).startRechargeGiftBagCountDown(it)
            mDialogManager.openDialog(RechargeGiftBagDialogFragment::class.java)
        })
        // 夺宝入口：进房带来夺宝信息时显示，点开夺宝
        viewModel.snatchTreasureExt.observe(context, Observer {
            // The entrance is visible exactly while snatchTreasureExt is not null.
            val enter = context.findViewById<View>(R.id.snatchTreasureEnterView)
            if (it != null) enter.show() else enter.hide()
        })
        // 夺宝入口：倒计时每秒显示奖池和时间，文案同夺宝弹窗
        viewModel.snatchTreasureCountDown.observe(context, Observer {
            if (it == null) return@Observer
            val enter = context.findViewById<SnatchTreasureEnterViewGroup>(R.id.snatchTreasureEnterView)
            // The pool amount is shown as plain text.
            enter.showFliperViews("${it.robPoolBeans}")
            // An unlisted poolStatus leaves the bottom text as it was. During Awarding a negative
            // countDown is shown as "0s"; for example, -2 shows 0s.
            when (it.poolStatus) {
                "Opening" -> enter.setBottomViews(TimeUtils.countDownTimeFormat6(it.countDown, true), "后截止参与", true)
                "Awarding" -> enter.setBottomViews("${if (it.countDown > 0) it.countDown else 0}s", "开奖倒计时", true)
                "EndCount" -> enter.setBottomViews("参与截至")
            }
        })
        // 主题房：进房带来的演出信息交给滚动消息条
        viewModel.themeRoomVO.observe(context, Observer { if (it != null) viewModel.themeMessageResult.value = it.themeShowInfoVO })
    }

    /**
     * 底部操作和各弹窗发出的动作：送礼、粉丝团、横竖屏切换、主播设置、发言、关闭
     */
    private fun onBottomAction(action: BottomActionBean) {
        // Dispatches on the action's type string. A type with no branch is ignored, because this
        // when has no else.
        when (action.type) {
            // 主播不给自己送礼：礼物按钮打开收到的礼物（从那里进主播背包）
            "GIFT" -> if (context.isAnchor) mDialogManager.openDialog(ReceiveGiftFragment::class.java) else mDialogManager.openGiftDialog(currentRunwayCache)
            "FANS" -> mDialogManager.openDialog(FansV3ClubDialogFragment::class.java, PlayerViewManagerFansV3ClubDialogCreator(action.actionValue))
            "SWITCH_SCREEN" -> if (action.actionValue == "HP") switchToHorizontal() else switchToVertical()
            // actionValue false closes the panel (its PK, connect-mic and close taps send it, and its dismiss)
            "ANCHOR_MORE_SETTING" -> if (action.actionValue == false) {
                // Both the vertical and the horizontal panels are closed, since either one could
                // be open.
                mDialogManager.operateDialog(PublishMoreSettingFragment::class.java, Operators.CLOSE)
                mDialogManager.operateDialog(PublishHorizontalMoreSettingFragment::class.java, Operators.CLOSE)
            } else if (isHorizontal()) {
                // The panel variant follows the current orientation. Unset values default to
                // rotate on, flash off and sound on.
                mDialogManager.openDialog(PublishHorizontalMoreSettingFragment::class.java, {
                    PublishHorizontalMoreSettingFragment.newInstance(viewModel.rotate.value ?: true, viewModel.flashLight.value ?: false,
                            false, viewModel.sound.value ?: true, false)
                })
            } else mDialogManager.openDialog(PublishMoreSettingFragment::class.java, {
                PublishMoreSettingFragment.newInstance(viewModel.rotate.value ?: true, viewModel.flashLight.value ?: false,
                        false, viewModel.sound.value ?: true, false)
            })
            "CHAT_INPUT_BOX" -> openChatInput(action.innerActionType, action.actionValue as? String ?: "")
            // 主播在播时先下播，下播的统计到了再关闭
            "CLOSE" -> if (context.isAnchor && context.isLiving) viewModel.stopLiving() else context.finish()
            // Only a TplBean carrying user info opens the user card.
            BusiConstant.TextTouch.OpenUserCard -> (action.actionValue as? TplBean)?.userInfo?.let { viewModel.userInfoView.value = it }
            BusiConstant.TextTouch.OPEN_ROB_TREASURE -> mDialogManager.showDialog(SnatchTreasureDialogFragment::class.java)
            BusiConstant.TextTouch.OpenHideTreasure -> mDialogManager.showDialog(BuriedTreasureDialogFragment::class.java)
            BusiConstant.TextTouch.OpenWishView -> viewModel.openWishKoiDialog.value = true
            // Posts the main pass-level page as a string rather than opening a fragment here.
            BusiConstant.TextTouch.OpenPassLevelView -> viewModel.openPassLevel.value = PassThroughFragment.PASS_PAGE_MAIN.toString()
            BusiConstant.TextTouch.OpenSendGiftView, BusiConstant.TextTouch.OPEN_GIFT -> mDialogManager.openGiftDialog(currentRunwayCache)
            // Sets the flag instead of opening directly, so the openGiftAndSelPack observer above
            // opens the gift dialog.
            BusiConstant.TextTouch.OPEN_BAG -> viewModel.openGiftAndSelPack.value = true
            BusiConstant.TextTouch.OpenEggView -> viewModel.queryEggBaseInfo()
            BusiConstant.TextTouch.OpenFactoryCarView -> mDialogManager.showDialog(LuxuryCarFactoryFragment::class.java)
            BusiConstant.TextTouch.OpenShareView -> viewModel.shareView.value = true
            BusiConstant.TextTouch.OpenGameView -> mDialogManager.showDialog(GameDialogFragment::class.java)
            BusiConstant.TextTouch.OPEN_PK_RANK -> mDialogManager.showDialog(PkRankMainDialogFragment::class.java)
            BusiConstant.TextTouch.OPEN_LIVING_ROOM_TASK -> mDialogManager.showWelfareDialog()
            BusiConstant.TextTouch.OPEN_BIG_WHEEL -> viewModel.luckyPanView.value = true
            // 切到内容模板里的房间
            BusiConstant.TextTouch.OpenLiveRoom -> viewModel.checkoutRoom.value = (action.actionValue as? TplBean)?.context?.programId
            // 寻星：本房间直接打开，其他房间像公屏的寻星消息一样切过去
            BusiConstant.TextTouch.OpenLiveRoomAndPlanet -> (action.actionValue as? TplBean)?.context?.programId?.let {
                // A programId of 0 counts as the current room.
                if (it == 0 || it == viewModel.programId) mDialogManager.showDialog(PlanetFragment::class.java) else {
                    // mShowPlanet is set before switching so the flag is already there when the
                    // other room loads.
                    viewModel.mShowPlanet = true
                    viewModel.checkoutRoom.value = it
                }
            }
            // 送礼、砸蛋：本房间直接打开，其他房间切过去，进房后作为进房带来的动作打开
            BusiConstant.TextTouch.OPEN_LIVE_ROOM_AND_GIFT -> (action.actionValue as? TplBean)?.context?.programId?.let {
                if (it == 0 || it == viewModel.programId) mDialogManager.openGiftDialog(currentRunwayCache) else {
                    // The OPEN_OPERATE extra is put on the current activity's intent before
                    // switching, and it carries the gift-opening request into the next room.
                    context.intent.putExtra(IntentParamKey.OPEN_OPERATE.name, OpenOperateBean(OpenOperaType.OPEN_GIFT))
                    viewModel.checkoutRoom.value = it
                }
            }
            BusiConstant.TextTouch.OpenLiveRoomAndEgg -> (action.actionValue as? TplBean)?.context?.programId?.let {
                if (it == 0 || it == viewModel.programId) viewModel.queryEggBaseInfo() else {
                    context.intent.putExtra(IntentParamKey.OPEN_OPERATE.name, OpenOperateBean(OpenOperaType.OPEN_GAME_EGG))
                    viewModel.checkoutRoom.value = it
                }
            }
            // 公聊区进入邀请好友
            BusiConstant.TextTouch.OPEN_SHARE_INDEX -> InviteFriendsActivity.newInstance(context, InviteFriendsConstants.ENTER_PUBLIC_CHAT)
            // 绑定手机的弹窗（绑定成功后通知房间）
            BusiConstant.TextTouch.OPEN_BIND_MOBILE -> GlobalUtils.showBindPhoneDialog(action.type)
            // 房间游戏列表里的深海游戏
            BusiConstant.TextTouch.OpenDeepSeaGame -> viewModel.loginSuccessData.value?.gameList
                    ?.find { it.gameCode == BusiConstant.GameType.DeepSea }?.let { viewModel.openGame.value = it }
            // 盲盒说明，选中内容模板里的盲盒礼物
            BusiConstant.TextTouch.OPEN_BLIND_BOX -> mDialogManager.openDialog(BlindBoxExplainDialogFragment::class.java, {
                BlindBoxExplainDialogFragment.newInstance((action.actionValue as? TplBean)?.context?.giftId ?: 0)
            })
            // 内容模板带的游戏（gameCode、gameUrl）
            BusiConstant.TextTouch.OPEN_URL_GAME, BusiConstant.TextTouch.OPEN_URL_H5_GAME -> (action.actionValue as? TplBean)?.context?.let {
                // Missing gameCode or gameUrl become empty strings, and the game then goes through
                // the openGame observer.
                viewModel.openGame.value = SingleGame(it.gameCode ?: "", gameUrl = it.gameUrl ?: "")
            }
            // 打开背包并选中 giftId 的礼物
            "knapsack" -> {
                // The selected giftId is posted before the panel opens, so it is in place when the
                // panel is created.
                viewModel.openGiftViewWithSelect.value = action.giftId
                mDialogManager.openGiftDialog(currentRunwayCache)
            }
        }
    }

    /**
     * 更多菜单、幸运盘、任务页发出的菜单动作（MenuActionType）
     */
    private fun onOtherAction(item: MenuActionItem) {
        // Dispatches on itemCode; codes with no branch do nothing.
        when (item.itemCode) {
            // The more menu's items carry no share: they share the room, as its share button does.
            MenuActionType.SHARE -> if (item.shareInfo.shareUrl == null) viewModel.shareView.value = true
                else mDialogManager.openDialog(ShareDialogFragment::class.java, ShareDialogCreator(item))
            // SigninDialogCreator and OpenStoreCallback below are passed as they are, without
            // building a new object per tap.
            MenuActionType.SIGNIN -> mDialogManager.openDialog(NewSigninDialogFragment::class.java, SigninDialogCreator)
            MenuActionType.TASK_CENTER -> mDialogManager.showWelfareDialog()
            MenuActionType.MOECOINMARKET -> mDialogManager.showNotLoginAlert(OpenStoreCallback)
            MenuActionType.LUCKYROTATE -> viewModel.luckyPanView.value = true
            MenuActionType.TURNCARD -> mDialogManager.showDialog(FlipCardsDialogFragment::class.java)
            MenuActionType.FACTORYCAR -> mDialogManager.showDialog(LuxuryCarFactoryFragment::class.java)
            // Toggles clear-screen: null or false becomes true, and true becomes false.
            MenuActionType.CLEAR_SCREEN -> viewModel.clearScreen.value = viewModel.clearScreen.value != true
            MenuActionType.TACTGAME_H5 -> mDialogManager.openKingGameDialog(item.itemUrl, null, item.itemCode)
            MenuActionType.PASSLEVEL -> viewModel.openPassLevel.value = PassThroughFragment.PASS_PAGE_MAIN.toString()
            MenuActionType.TACTGAMEYY -> mDialogManager.showDialog(GameDialogFragment::class.java)
            MenuActionType.STAGEPK -> mDialogManager.showDialog(PkRankMainDialogFragment::class.java)
            MenuActionType.AnchorMoney -> mDialogManager.openDialog(AnchorVaultDialogFragment::class.java, { AnchorVaultDialogFragment.newInstance(viewModel.programId) })
            // 更多面板（2.0）转来的聊天模式，同旧更多面板：主播不可开启，按本用户的记录进入或退出
            MenuActionType.CHATMODE, MenuActionType.CHATMODE_NEW -> when {
                // Checks run in order: anchors are refused first, then a failed login check stops
                // the action, then the per-user "<userId>CHAT_MODE" preference decides whether to
                // enter or leave chat mode.
                SessionUtils.userType == BusiConstant.UserType.anchor -> ToastUtils.show("主播不可以开启聊天模式")
                !GlobalUtils.checkLogin() -> Unit
                !SharedPreferencesUtils.getBoolean("${SessionUtils.userId}CHAT_MODE", false) -> viewModel.chatModeState.value = true
                else -> viewModel.chatModeExitState.value = true
            }
            // 举报本直播间的主播（举报入口类型 1：直播间）
            MenuActionType.REPORT -> viewModel.baseData.value?.let {
                // Does nothing until baseData has loaded. Passes the anchor id, true, the room id
                // and entrance type 1.
                mDialogManager.openDialog(ReportPullBlackFragment::class.java, { ReportPullBlackFragment.newInstance().apply { setParams(it.anchorId, true, it.programId, 1) } })
            }
            // 带任务“领取”角标的项：打开任务中心
            MenuActionType.MOECOINTASK -> mDialogManager.showWelfareDialog()
            MenuActionType.LUCKY_BAG -> mDialogManager.showDialog(NewLuckyBagDialogFragment::class.java)
            MenuActionType.KINGWAR -> mDialogManager.openKingGameDialog(item.itemUrl, null, item.itemCode)
        }
    }

    fun getProgramId() = programId

    fun setProgramId(id: Int) {
        programId = id
    }

    fun isAnchorSelf() = viewModel.isAnchor

    /**
     * A horizonState that has not been set counts as vertical.
     */
    fun isHorizontal() = mConfigViewModel.horizonState.value == true

    /**
     * 进房成功后显示房间人数，并播放进房时带来的跑道消息
     */
    fun showRoomUser(data: UserEnterRoomRespDto) {
        // Called with the enter-room answer. Besides the user count, it fills the header carousel
        // and replays the last runway message.
        context.findViewById<TextView>(R.id.tv_online_count).text = data.onlineUserNum.toString()
        //榜单头条：在跑道右边轮流显示，点开头条页（有周星时由此进周星榜）
        viewModel.weekStarInfo.value = data.upperCarouselInfo
        context.findViewById<LiveRunwayView>(R.id.liveRunwayView).showHeaderInfo(data.upperCarouselInfo)
        // The listener is set again on each call, and only posts headerInfoView for its observer
        // to open.
        context.findViewById<View>(R.id.vf_rank).onClickNew { viewModel.headerInfoView.value = true }
        // Runs only when the runway message is not empty. The message is decoded and preprocessed,
        // seconds is narrowed to Int, and the lazy listener is created on its first use here.
        data.runway?.takeIf { it.message.isNotEmpty() }?.let {
            context.findViewById<LiveRunwayView>(R.id.liveRunwayView).loadLastRunwayMessage(
                    MessageUtil.decodeMessageContent(it.message).preProcess(), it.seconds.toInt(), onCachedRunwayMessageChangesListener)
        }
    }

    /**
     * 打开公屏输入框，未登录时先提示登录
     */
    fun openChatInput(innerActionType: String, defaultContent: String) {
        // The opener is built before the login check, and it only runs if showNotLoginAlert calls
        // back.
        val opener = ChatInputBoxOpener(this, innerActionType, defaultContent)
        // 在公屏发言的观众不再需要引导发言
        mDialogManager.showNotLoginAlert { SessionUtils.setNeedGuideToSpeak(false); opener(it) }
    }

    /**
     * 头部淡出后执行 callback
     */
    fun hideHeaderForAnimation(callback: () -> Unit) {
        val header = context.findViewById<View>(R.id.ll_room_header)
        // The header fades out over 200 ms. Only when the animation ends is it hidden and the
        // callback run, so the callback sees the header already gone.
        header.animate().alpha(0f).setDuration(200)
                .setListener(HeaderAnimationListener(PlayerViewManagerHideHeaderForAnimation, {
                    header.hide()
                    callback()
                })).start()
    }

    /**
     * 收起聊天输入框并恢复头部
     */
    fun showHeaderAndHideChatView() {
        // The chat view is hidden first. setListener(null) is needed because a
        // ViewPropertyAnimator keeps its listener: without it, the end listener from
        // hideHeaderForAnimation would hide the header again after this fade-in.
        HideHeaderCallback(this).invoke()
        val header = context.findViewById<View>(R.id.ll_room_header)
        header.show()
        header.animate().alpha(1f).setDuration(200).setListener(null).start()
    }

    /**
     * 输入框显示时隐藏底部操作栏
     */
    fun switchChatViewVisible(chatVisible: Boolean) {
        val actionView = context.findViewById<View>(R.id.actionView)
        // The action bar and the chat input never show at the same time.
        if (chatVisible) actionView.hide() else actionView.show()
    }

    /**
     * 按当前屏幕类型重新排布
     */
    fun changeShowTypeLayout2() {
        // Resizes the public chat with animation, then moves the room content back to its place.
        changePublicChatHeight(true)
        changePagerPosition()
    }

    /**
     * 公屏高度：竖屏占房间的三分之一
     */
    fun changePublicChatHeight(animate: Boolean) {
        val publicMessageView = context.findViewById<PublicChatMessageView>(R.id.publicMessageView)
        val lp = publicMessageView.layoutParams as? ConstraintLayout.LayoutParams ?: return
        // The target is a third of the root height; for example, a root 1920 px tall gives 640.
        val target = context.findViewById<View>(R.id.rootContainer).height / 3
        // Nothing happens while the root is not measured yet (height 0) or when the height already
        // matches.
        if (target <= 0 || lp.height == target) return
        if (animate) {
            // The animation starts from the view's current measured height, and the listener
            // writes each value into lp.
            val animator = ValueAnimator.ofInt(publicMessageView.height, target)
            animator.addUpdateListener(PlayerViewManagerChangePublicChatHeightListener(lp, publicMessageView))
            animator.start()
        } else {
            lp.height = target
            publicMessageView.requestLayout()
        }
    }

    /**
     * 房间内容回到原位
     */
    fun changePagerPosition() {
        context.findViewById<View>(R.id.cl_room_content).translationY = 0f
    }

    /**
     * Does nothing when already horizontal. Only the anchor tells the room about the change, so a
     * viewer following the server does not send it back.
     */
    fun switchToHorizontal() {
        if (!isHorizontal()) {
            mConfigViewModel.horizonState.value = true
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            // 主播切换：告诉房间里的观众
            if (context.isAnchor) viewModel.cutoverScreenType(BusiConstant.ScreenType.HP)
        }
    }

    fun switchToVertical() {
        // Mirrors switchToHorizontal: nothing happens when already vertical, and only the anchor
        // sends SP to the room.
        if (isHorizontal()) {
            mConfigViewModel.horizonState.value = false
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            if (context.isAnchor) viewModel.cutoverScreenType(BusiConstant.ScreenType.SP)
        }
    }

    fun showNotEnoughBalanceAlert(bean: NotEnoughBalanceBean) {
        // Opens the recharge dialog built from the shortage bean.
        mDialogManager.openDialog(RechargeDialogFragmentNew::class.java, NotEnoughBalanceCreator(bean))
    }

    /**
     * @param order 为true时加入弹窗队列
     */
    fun showOneYuanDialog(info: OneYuanInfo, order: Boolean) {
        // order true passes 0, which puts the dialog in the queue; false passes -1 and opens it at
        // once.
        mDialogManager.openDialog(OneYuanDialogFragment::class.java, OneYuanDialogCreator(info), order = if (order) 0 else -1)
    }

    /**
     * 首次私聊先提示，确认后再打开
     */
    fun showPrivateChatAlert(callback: () -> Unit) {
        // If the session already has the private-chat mark, the callback runs at once without a
        // prompt.
        if (SessionUtils.getPrivateChat()) {
            callback()
            return
        }
        // Only the confirm button is given the callback, through PrivateChatAlertCallback; cancel
        // just closes the alert.
        NewAlertDialog(context).setDialogBg(R.drawable.lm_common_shape_bg_rectangle_white_10)
                .setPromptSecondText(context.getString(R.string.private_chat_alert), 14f, R.color.black_333)
                .setPromptBtnCancel(context.getString(R.string.common_cancel), 16f, R.color.color_gray)
                .setPromptBtnRight(context.getString(R.string.common_confirm), 16f, R.color.btn_color)
                .showAlert(NewAlertDialog.NewAlertDialogCallback(onRight = PrivateChatAlertCallback(callback)))
    }

    /**
     * 周星浮窗：显示并倒计时 showTtl 秒后收起
     */
    fun showWeekStarFloat(info: WeekStarHeadInfo) {
        val floatView = context.findViewById<View>(R.id.week_star_float_view)
        floatView.show()
        // A null showTtl counts as 0, so the range emits a single tick and completes at once,
        // hiding the float.
        val time = info.showTtl ?: 0L
        // The previous countdown is disposed first, so its completion cannot hide the float that
        // is now showing.
        weekStarDisposable?.dispose()
        // Emits time + 1 values from 0 to time, the first at once and then one per second. For
        // example, showTtl 5 gives ticks 0..5 over 5 seconds and then completion, which hides the
        // view.
        weekStarDisposable = Observable.intervalRange(0, time + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { floatView.hide() }
                .subscribe(WeekStarTimeConsumer(time, this, info), WeekStarErrorConsumer, WeekStarCompleteAction)
    }

    fun setWeekStarFloatViews(info: WeekStarHeadInfo) {
        // A null rankInfo clears the text rather than leaving the old rank.
        context.findViewById<TextView>(R.id.tv_week_star_rank).text = info.rankInfo ?: ""
    }
}
