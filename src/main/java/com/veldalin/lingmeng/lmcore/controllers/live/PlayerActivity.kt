/*
 * Runs a live room for both a viewer and the anchor. initViews gets the view models and managers,
 * adds the animation and danmu layers, registers message processors and public-chat receivers, and
 * attaches the observers. enterRoom then reads the room from the intent and requests its base
 * data. The baseData observer adds the publish or play fragment, and the loginSuccessData
 * observers finish entry: room users, chat input, chat room join, message consumer and the actions
 * carried by the intent. Every room switch runs exitLiveRoom before enterRoom with the new id, and
 * onDestroy clears the processors and leaves the room.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.commonviewmodel.ConnectMicroViewModel
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseActivity
import com.veldalin.lingmeng.common.base.dialog.NewAlertDialog
import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.GuardAgainst
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.PrivateMessageBean
import com.veldalin.lingmeng.common.bean.beans.SigninAward
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.OpenOperateBean
import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo
import com.veldalin.lingmeng.common.OpenOperaType
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmcore.controllers.live.game.PlanetFragment
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3ClubDialogFragment
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.events.AttentionUserEvent
import com.veldalin.lingmeng.common.bean.events.CheckAndShowGuardDialogEvent
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.EventMessageBean
import com.veldalin.lingmeng.common.bean.events.FirstRechargeEvent
import com.veldalin.lingmeng.common.bean.events.NoticeInviteEvent
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.bean.events.RefreshLiveUserInfoEvent
import com.veldalin.lingmeng.common.bean.events.RongConnectEvent
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.events.UpdateFansBadgeEvent
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.UserEnterRoomForm
import com.veldalin.lingmeng.common.commonviewmodel.VideoViewModel
import com.veldalin.lingmeng.common.commonviewmodel.ZegoPublishViewModel
import com.veldalin.lingmeng.common.constant.ARouterConstant
import com.veldalin.lingmeng.common.sdk.interfaces.ISubscribeService
import com.veldalin.lingmeng.common.sdk.service.LingMengService
import com.veldalin.lingmeng.common.suger.hide
import com.veldalin.lingmeng.common.suger.onClickNew
import com.veldalin.lingmeng.common.suger.show
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.GlobalUtils
import com.veldalin.lingmeng.common.utils.ImageUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.viewModel.BasePlayerViewModel
import com.veldalin.lingmeng.common.widgets.chatInput.ChatInputBoxView
import com.veldalin.lingmeng.common.viewModel.ConversationListViewModel
import com.veldalin.lingmeng.common.viewModel.JoinChatRoomViewModel
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.RoomUserChatExtra
import com.veldalin.lingmeng.common.bean.beans.UserInfoBean
import com.veldalin.lingmeng.common.utils.JsonUtil
import com.veldalin.lingmeng.common.utils.ChatUtils
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.lmcore.basic.widgets.live.message.PublicChatMessageView
import com.veldalin.lingmeng.lmcore.controllers.live.player.NewUserMoreActionDialogFragment
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import com.veldalin.lingmeng.lmcore.R
import com.veldalin.lingmeng.lmcore.controllers.live.player.AgoraPlayerFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.AnimationFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.DanmuFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.RecommendProgramInfoDialog
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.MessageRegisterManager
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.PlayerTransinformationManager
import com.veldalin.lingmeng.lmcore.controllers.live.player.manager.PlayerViewManager
import com.veldalin.lingmeng.lmcore.viewmodel.AnchorNoLiveViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlanetViewModel
import com.veldalin.lingmeng.lmcore.viewmodel.PlayerViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.fans.v3.FansV3TaskAwardDialogFragment
import com.veldalin.lingmeng.lmcore.controllers.live.player.initiative.FollowSuccessFragment
import com.trello.rxlifecycle3.android.ActivityEvent
import com.trello.rxlifecycle3.kotlin.bindUntilEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 直播间：观众看播，主播开播（推流由 /ZEGO 的推流页完成）。
 * 房间的视图交给 PlayerViewManager，弹窗交给它的 PlayerDialogManager，消息交给 MessageRegisterManager。
 */
@Route(path = "/lmcore/activity/PlayerActivity")
class PlayerActivity : BaseActivity() {

    /**
     * Obtained with ViewModelProviders.of(this), so any later of(this).get(PlayerViewModel) call
     * in this activity returns this same instance.
     */
    lateinit var viewModel: PlayerViewModel
    /**
     * Created in initViews. The click handlers and observers below reach dialogs through its
     * mDialogManager.
     */
    lateinit var liveViewManager: PlayerViewManager
    var mVideoViewModel: VideoViewModel? = null
    var mBasePlayerViewModel: BasePlayerViewModel? = null
    var mPlanetViewModel: PlanetViewModel? = null
    private var mTransinformationManager: PlayerTransinformationManager? = null

    //提示弹窗，所有提示复用一个
    var mTipsAlertDialog: NewAlertDialog? = null

    //主播心跳
    var anchorHeartDisposable: Disposable? = null

    /**
     * Re-read from the intent by each enterRoom call and copied to viewModel.isAnchor there.
     */
    var isAnchor = false

    /**
     * 0 means no room. exitLiveRoom resets it to 0, and leave() and connectSuccess's re-entry are
     * skipped while it is 0.
     */
    var programId: Int by ProgramIdProperty(0, this)
    /**
     * True from onResume until onStop.
     */
    var appShow: Boolean by AppShowProperty(true, this)
    /**
     * Set from baseData's living flag, the publish login result, the stop summary and
     * forceStopPublish. onBackPressed reads it to choose between stopping the live and leaving.
     */
    var isLiving: Boolean by LivingProperty(false, this)

    companion object {
        /**
         * 主播开播
         */
        fun newInstance(context: Context, isAnchor: Boolean, programId: Int?, streamId: String?, prePic: String, isHorizontal: Boolean, guardAgainst: GuardAgainst) {
            val intent = Intent(context, PlayerActivity::class.java)
            // A null id becomes 0, which enterRoom treats as no room.
            intent.putExtra(IntentParamKey.PROGRAM_ID.name, programId ?: 0)
            intent.putExtra(IntentParamKey.IS_ANCHOR.name, isAnchor)
            intent.putExtra(BusiConstant.PICID, prePic)
            // doIntentActions removes BEAN only when it holds a SigninAward, so this GuardAgainst
            // stays in the intent.
            intent.putExtra(IntentParamKey.BEAN.name, guardAgainst)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_player

    override fun isRegisterEventBus() = true

    override fun initViews(rootView: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProviders.of(this).get(PlayerViewModel::class.java)
        mVideoViewModel = ViewModelProviders.of(this).get(VideoViewModel::class.java)
        mBasePlayerViewModel = ViewModelProviders.of(this).get(BasePlayerViewModel::class.java)
        mPlanetViewModel = ViewModelProviders.of(this).get(PlanetViewModel::class.java)
        liveViewManager = PlayerViewManager(this)
        // commitNow runs the transaction at once, so the danmu processor registered below can find
        // DanmuFragment by its tag.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_room_video, AnimationFragment(), "AnimationFragment")
                .commitNow()
        //弹幕层：横屏时弹幕从右向左滚过房间
        supportFragmentManager.beginTransaction().replace(R.id.fl_danmu, DanmuFragment(), "DanmuFragment").commitNow()
        mTransinformationManager = PlayerTransinformationManager(this)
        MessageRegisterManager(this).registerMessage()
        // Registered with the shared MessageProcessor; onDestroy calls clearLiveProcessors before
        // leaving the room.
        MessageProcessor.registerEventProcessor(PlayerActivityStopLivingProcessor(this))
        MessageProcessor.registerEventProcessor(PlayerActivityUserTipProcessor(this))
        MessageProcessor.registerEventProcessor(PlayerActivityRemindAnchorProcessor(this))
        MessageProcessor.registerEventProcessor(PlayerActivityWarnAnchorProcessor(this))
        MessageProcessor.registerEventProcessor(PlayerActivitySnatchTreasureAwardToUserProcessor(this))
        registerPublicMessage()
        //房间里发出的弹幕交给弹幕层
        MessageProcessor.registerEventProcessor(object : MessageProcessor.DanMuProcessor {
            // If the danmu layer is missing, the safe cast yields null and the message is dropped.
            override fun process(data: TplBean) {
                (supportFragmentManager.findFragmentByTag("DanmuFragment") as? DanmuFragment)?.addDanmaList(listOf(data))
            }
        })
        findViewById<PublicChatMessageView>(R.id.publicMessageView).setOnChatMessageItemClickListener(ChatMessageClickCallbackFactory(this).invoke())
        // The observers are attached before enterRoom starts the room request, so they handle its
        // result.
        initViewModel()
        enterRoom(intent)
    }

    override fun initEvents(rootView: View) {
        findViewById<View>(R.id.iv_close_room).onClickNew { viewModel.actionBeanData.value = BottomActionBean("CLOSE") }
        // Retry re-runs enterRoom with the current intent, which onNewIntent or checkoutRoom last
        // updated.
        findViewById<View>(R.id.tv_room_retry).onClickNew { enterRoom(intent) }
        //点在线人数打开观众面板
        findViewById<View>(R.id.tv_online_count).onClickNew { liveViewManager.mDialogManager.openOnlineDialog("user") }
        findViewById<View>(R.id.tv_action_chat).onClickNew { liveViewManager.openChatInput("SEND_MESSAGE", "") }
        findViewById<View>(R.id.tv_action_gift).onClickNew(GiftClickHandler(this))
        findViewById<View>(R.id.tv_action_share).onClickNew { viewModel.shareView.value = true }
        // The anchor's more button opens push settings. A viewer's goes through showNotLoginAlert,
        // whose callback opens the more-actions dialog, reusing one that is already open.
        findViewById<View>(R.id.tv_action_more).onClickNew {
            //主播打开推流设置面板
            if (isAnchor) viewModel.actionBeanData.value = BottomActionBean("ANCHOR_MORE_SETTING")
            else showNotLoginAlert { liveViewManager.mDialogManager.openDialog(NewUserMoreActionDialogFragment::class.java, reuse = true) }
        }
        //点主播名打开主播卡片
        findViewById<View>(R.id.tv_room_name).onClickNew {
            // Does nothing until baseData has a value.
            viewModel.baseData.value?.let {
                viewModel.userInfoView.value = UserInfoBean(it.anchorId, isAnchor = true, programName = it.programName)
            }
        }
    }

    /**
     * 公屏：房间里的内容模板消息和用户的文字消息都加到公屏列表，点用户的发言打开他的卡片
     */
    private fun registerPublicMessage() {
        val publicMessageView = findViewById<PublicChatMessageView>(R.id.publicMessageView)
        MessageProcessor.registerTxtProcessor(object : MessageProcessor.TextMessageReceiver {
            override fun processMessage(messageList: List<TplBean>) {
                // Template messages are pre-processed and appended in the order received.
                messageList.forEach { publicMessageView.addMessage(it.preProcess()) }
            }
        })
        MessageProcessor.setPublicTextProcessor(object : MessageProcessor.PublicMessageReceiver {
            override fun processMessage(message: Message) {
                // Only text messages are shown; anything else is dropped.
                val content = message.content as? TextMessage ?: return
                // The sender's name and id come from the JSON extra. With no extra, a default
                // RoomUserChatExtra is used.
                val extra = content.extra?.let { JsonUtil.deserializeAsObject<RoomUserChatExtra>(it, RoomUserChatExtra::class.java) }
                        ?: RoomUserChatExtra()
                // Shown as nickname, a full-width colon, then the text; nickname A and text hi
                // give A：hi. Tapping it opens that user's card.
                val bean = TplBean(textTpl = "${extra.nickname}：${content.content}", textTouch = BusiConstant.TextTouch.OpenUserCard,
                        userInfo = UserInfoBean(extra.userId))
                publicMessageView.addMessage(bean.preProcess())
            }
        })
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is ignored. An intent with CONNECT_MICRO only passes the picked anchor to
        // ConnectMicroViewModel.anchorData and returns, leaving the room as it is.
        intent ?: return
        // 主播搜索连麦对象后回到本页，其余情况按新的房间号切换
        if (intent.hasExtra(BusiConstant.AnchorSearch.CONNECT_MICRO)) {
            // 选中的主播交给已打开的连麦/PK 弹窗（它们观察 anchorData）
            ViewModelProviders.of(this).get(ConnectMicroViewModel::class.java).anchorData.value =
                    intent.getSerializableExtra(BusiConstant.AnchorSearch.CONNECT_MICRO) as? AnchorBasicInfo
            return
        }
        // Example with room 100 open: id 200 switches rooms, id 100 shows the carried toast and
        // runs the carried actions, and id 0 does nothing.
        val newId = intent.getIntExtra(IntentParamKey.PROGRAM_ID.name, 0)
        if (newId != 0 && newId != programId) {
            // setIntent comes first because enterRoom, retry and doIntentActions all read the
            // activity's intent.
            setIntent(intent)
            checkoutRoom(newId)
        } else if (newId == programId) {
            // 已在该直播间：提示，并执行带来的动作
            intent.getStringExtra(IntentParamKey.CHECK_OUT_FAIL_CONTENT.name)?.let { ToastUtils.show(it) }
            doIntentActions(intent)
        }
    }

    private fun initViewModel() {
        viewModel.baseData.observe(this, Observer {
            // A null value is skipped, as in most observers below.
            it ?: return@Observer
            // Hides the loading or error bar once room data arrives.
            showRoomState(null)
            findViewById<TextView>(R.id.tv_room_name).text = it.programName
            findViewById<TextView>(R.id.tv_room_id).text = getString(R.string.room_id_text, it.programId)
            if (it.prePic.isNotEmpty()) {
                ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_room_cover), it.prePic, 0f, 0f)
            }
            // Before going live the anchor sees a cleared screen. The publish login observer below
            // lifts it when the live starts.
            isLiving = it.living == BusiConstant.BooleanType.TRUE
            //主播开播前是推流预览，开播返回主播的进房数据
            viewModel.clearScreen.value = isAnchor && !isLiving
            // The anchor gets the publish layer. A viewer gets the player and announces entry with
            // enterLivRoom.
            if (isAnchor) addPublishFragment() else {
                addPlayFragment(it.living)
                mVideoViewModel?.enterLivRoom(UserEnterRoomForm(programId))
            }
            viewModel.enterExt()
            viewModel.queryBackGift()
        })
        viewModel.loginSuccessData.observe(this, Observer {
            it ?: return@Observer
            liveViewManager.showRoomUser(it)
            //余额：礼物面板和各玩法弹窗的余额随保存的余额更新
            viewModel.getBalance()
            // Set after login so the chat input sends to the current room.
            findViewById<ChatInputBoxView>(R.id.chatInputView).programId = programId
            //发言字数上限：与横屏的输入框（InputPlayerFragment）一样按进房的用户算
            findViewById<ChatInputBoxView>(R.id.chatInputView).setInputTextMaxSize(if (it.user?.mystery == true) 40 else GlobalUtils.speakCount(isAnchor, it.user))
            // Joins the chat room named by the room id as a string.
            ViewModelProviders.of(this).get(JoinChatRoomViewModel::class.java).joinChatRoom(programId.toString())
            // The message consumer starts only when the login result carries a user.
            it.user?.let { user -> RongCloudManager.startMessageConsumerWithCurrentUserObj(ChatUtils.createRoomUserChat(user)) }
        })
        viewModel.errorState.observe(this, Observer {
            // 业务错误由 alertViewMsg 提示后关闭，这里只处理网络错误
            if (it == -1) {
                // Any text other than the loading string also shows the retry button, as handled
                // in showRoomState.
                showRoomState(getString(R.string.room_enter_error))
            }
        })
        viewModel.alertViewMsg.observe(this, AlertMessageObserver(this))
        viewModel.gameRedPoint.observe(this, GameRedPointObserver(this))
        viewModel.checkoutRoom.observe(this, Observer {
            // Ignores null, 0 and the room already open, so a repeated value does not switch rooms
            // again.
            if (it != null && it != 0 && it != programId) {
                checkoutRoom(it)
            }
        })
        viewModel.finishState.observe(this, Observer {
            if (it == true) {
                finish()
            }
        })
        //主播开播成功：在播，显示房间
        ViewModelProviders.of(this).get(ZegoPublishViewModel::class.java).loginSuccessData.observe(this, Observer {
            // Any non-null publish login counts as going live and lifts the cleared screen.
            if (it != null) {
                isLiving = true
                viewModel.clearScreen.value = false
            }
        })
        //主播的设置按钮：打开美颜面板
        ViewModelProviders.of(this).get(ZegoPublishViewModel::class.java).publishQualityState.observe(this, Observer {
            if (it == true) {
                liveViewManager.mDialogManager.openBeautySetFragment()
                // Resetting to null stops LiveData's redelivery of the last value from reopening
                // the beauty panel. The observer ignores null.
                ViewModelProviders.of(this).get(ZegoPublishViewModel::class.java).publishQualityState.value = null
            }
        })
        //主播下播：显示本场直播的统计
        viewModel.stop.observe(this, Observer {
            it ?: return@Observer
            isLiving = false
            // Passes the stop summary to the publish-over screen as string extras, then finishes.
            ARouter.getInstance().build(ARouterConstant.PUBLISH_OVER_ACTIVITY)
                    .withString("LIVE_DURATION", getString(R.string.publish_over_minutes, it.liveMinutes))
                    .withString("LIVE_USER_COUNT", it.watchUsers.toString())
                    .withString("LIVE_COIN_COUNT", it.totalBeans.toString())
                    .withString("Live_Send_User_Count", it.sendGiftUsers.toString())
                    .withString("Live_New_Attention", it.followUsers.toString())
                    .withString("Live_Max_Hot", it.maxHotValue)
                    .navigation(this)
            finish()
        })
        viewModel.forceClosePlayer.observe(this, Observer {
            if (it == true) {
                finish()
            }
        })
        //登录状态，粉丝团、守护等弹窗据此加载
        SessionUtils.getLoginState().observeOn(AndroidSchedulers.mainThread()).bindUntilEvent(this, ActivityEvent.DESTROY)
                .subscribe { viewModel.loginState_2.value = it }
        //主播热度任务完成，弹出粉丝团任务奖励
        viewModel.hotTaskFinished.observe(this, Observer {
            // Opens only for a non-null result, with the dialog built through
            // FansTaskAwardDialogFactory.
            if (it != null) liveViewManager.mDialogManager.openDialog(FansV3TaskAwardDialogFragment::class.java, FansTaskAwardDialogFactory(it))
        })
        viewModel.subscribe.observe(this, Observer {
            if (it == true) {
                subscribe()
            }
        })
        //进房后执行进房时带来的动作
        viewModel.loginSuccessData.observe(this, Observer { if (it != null) doIntentActions(intent) })
        //寻星消息切过来的房间，进房后打开星球
        viewModel.loginSuccessData.observe(this, Observer {
            // mShowPlanet is a one-shot flag. It is cleared before the planet opens, so a later
            // login result does not open it again.
            if (it != null && viewModel.mShowPlanet) {
                viewModel.mShowPlanet = false
                liveViewManager.mDialogManager.showDialog(PlanetFragment::class.java)
            }
        })
    }

    /**
     * 进入房间：先显示封面和加载中，拿到房间信息后再进房
     */
    private fun enterRoom(intent: Intent) {
        // Anchor mode is read from the intent on every entry. The program id is parsed through
        // toString, so an Int 123 and a String "123" both give 123, and a missing or non-numeric
        // value gives 0.
        isAnchor = intent.getBooleanExtra(IntentParamKey.IS_ANCHOR.name, false)
        viewModel.isAnchor = isAnchor
        // 房间号一般以 Int 传入，链接和启动命令里是字符串
        programId = intent.extras?.get(IntentParamKey.PROGRAM_ID.name)?.toString()?.toIntOrNull() ?: 0
        // The passed cover image shows while room data loads.
        intent.getStringExtra(BusiConstant.PICID)?.let {
            ImageUtils.loadImage(findViewById<SimpleDraweeView>(R.id.sdv_room_cover), it, 0f, 0f)
        }
        // The loading text hides the retry button.
        showRoomState(getString(R.string.room_loading))
        // The baseData observer continues entry when this request returns.
        viewModel.getLivRoomBase(programId)
    }

    /**
     * 进房时带来的动作（福利中心、签到、注销页、推送、私聊、网页、新人红包）：打开礼物面板、背包里的礼物、分享、粉丝团、守护、私聊、游戏，显示签到奖励和提现结果；执行一次
     */
    private fun doIntentActions(intent: Intent) {
        // Runs from a loginSuccessData observer with the activity's current intent, so it repeats
        // on each non-null login result. A missing extras bundle does nothing.
        val extras = intent.extras ?: return
        // ACTION values open the gift panel, a backpack gift chosen by KNAPSACK_GIFT_ID, the fans
        // club dialog or a private message.
        when (extras.getString("ACTION")) {
            "SendGift" -> viewModel.actionBeanData.value = BottomActionBean("GIFT")
            "knapsack" -> viewModel.actionBeanData.value = BottomActionBean("knapsack", giftId = extras.getInt(IntentParamKey.KNAPSACK_GIFT_ID.name))
            "FansCheckIn" -> viewModel.showDialog.value = FansV3ClubDialogFragment::class.java
            "PriTalk" -> viewModel.privateMessageView.value = PrivateMessageBean()
        }
        // OPEN_GIFT acts on the key's presence whatever its value, while OPEN_SHARE must be true.
        if (extras.containsKey(IntentParamKey.OPEN_GIFT.name)) viewModel.giftView.value = true
        if (extras.getBoolean(IntentParamKey.OPEN_SHARE.name)) viewModel.shareView.value = true
        // 推送、私聊、网页带来的操作（OpenOperaType）
        when ((extras.getSerializable(IntentParamKey.OPEN_OPERATE.name) as? OpenOperateBean)?.operate) {
            // The operate field of an OpenOperateBean picks one panel. A missing bean or an
            // unlisted value does nothing.
            OpenOperaType.STAR_GAME -> liveViewManager.mDialogManager.showDialog(PlanetFragment::class.java)
            OpenOperaType.OPEN_GUARD -> liveViewManager.mDialogManager.openOnlineDialog("guard")
            OpenOperaType.OPEN_FANS -> viewModel.showDialog.value = FansV3ClubDialogFragment::class.java
            OpenOperaType.OPEN_SHARE -> viewModel.shareView.value = true
            OpenOperaType.OPEN_GIFT -> viewModel.giftView.value = true
            OpenOperaType.OPEN_GAME_EGG -> viewModel.queryEggBaseInfo()
            // 私聊的首充：首充信息（进房时查询）到了就打开一元首充
            OpenOperaType.OPEN_FIRST_RECHARGE -> liveViewManager.mFirstRechargeViewModel?.oneYuanInfo?.let { info ->
                info.observe(this, object : Observer<OneYuanInfo> {
                    override fun onChanged(value: OneYuanInfo?) {
                        value ?: return
                        // Removed on the first non-null value, so the one-yuan dialog opens once.
                        // If the view model or its data holder is null, no observer is registered.
                        info.removeObserver(this)
                        liveViewManager.showOneYuanDialog(value, false)
                    }
                })
            }
        }
        //新人现金红包的提现结果
        (extras.getSerializable(IntentParamKey.CASH_INFO.name) as? WithdrawInfo)?.let { viewModel.showCashResultDialog.value = it }
        ((extras.getSerializable(IntentParamKey.LIST.name) ?: extras.getSerializable(IntentParamKey.BEAN.name)) as? SigninAward)
                ?.let { viewModel.showSigninSuccessDialog.value = it }
        // The consumed keys are removed from the intent so that later login results skip these
        // actions.
        listOf("ACTION", IntentParamKey.OPEN_GIFT.name, IntentParamKey.OPEN_SHARE.name, IntentParamKey.LIST.name, IntentParamKey.OPEN_OPERATE.name, IntentParamKey.CASH_INFO.name).forEach { intent.removeExtra(it) }
        // extras came from getExtras, which returns a copy, so this check still sees BEAN after
        // the removals. BEAN is removed only when it holds a SigninAward. When both LIST and BEAN
        // are present, LIST wins for the sign-in award above.
        if (extras.getSerializable(IntentParamKey.BEAN.name) is SigninAward) intent.removeExtra(IntentParamKey.BEAN.name)
    }

    /**
     * 加载中/进房失败的提示，传 null 隐藏
     */
    private fun showRoomState(text: String?) {
        val state = findViewById<View>(R.id.ll_room_state)
        if (text == null) {
            state.hide()
            return
        }
        state.show()
        findViewById<TextView>(R.id.tv_room_state).text = text
        val retry = findViewById<View>(R.id.tv_room_retry)
        // Only the exact loading string hides retry; any error text shows it.
        if (text == getString(R.string.room_loading)) retry.hide() else retry.show()
    }

    /**
     * 添加播放器：在播时拉流，未在播时显示主播未开播的推荐
     */
    fun addPlayFragment(living: String) {
        if (living != BusiConstant.BooleanType.TRUE) {
            //弹窗显示这个房间的主播，并推荐第一个能看的房间
            ViewModelProviders.of(this).get(AnchorNoLiveViewModel::class.java).apply {
                // The no-live view model gets the current room data before it looks for
                // recommendations, which the dialog then shows.
                baseData.value = viewModel.baseData.value
                findRecommendPrograms()
            }
            liveViewManager.mDialogManager.openDialog(RecommendProgramInfoDialog::class.java)
            return
        }
        // A route result that is null or not a Fragment falls back to AgoraPlayerFragment.
        val fragment = (ARouter.getInstance().build(ARouterConstant.ZEGO_PLAYER_FRAGMENT).navigation() as? Fragment)
                ?: AgoraPlayerFragment()
        // commitAllowingStateLoss lets this run from an observer even after state is saved, where
        // commit would throw.
        supportFragmentManager.beginTransaction()
                .replace(R.id.playerContainer, fragment, "PlayFragment")
                .commitAllowingStateLoss()
    }

    /**
     * 主播的推流层
     */
    private fun addPublishFragment() {
        // No publish fragment is added when the route yields none. Both layers use the tag
        // PlayFragment, so showOriView removes either one.
        val fragment = ARouter.getInstance().build(ARouterConstant.ZEGO_PUBLISH_FRAGMENT).navigation() as? Fragment ?: return
        supportFragmentManager.beginTransaction()
                .replace(R.id.playerContainer, fragment, "PlayFragment")
                .commitAllowingStateLoss()
    }

    /**
     * 下播后回到封面
     */
    fun showOriView() {
        // Removes whichever player or publish layer is present and shows the cover again.
        supportFragmentManager.findFragmentByTag("PlayFragment")?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
        findViewById<View>(R.id.sdv_room_cover).show()
    }

    /**
     * 切换到另一个直播间
     */
    fun checkoutRoom(newProgramId: Int) {
        // Exit runs first so leave() is sent for the old programId, which exitLiveRoom then resets
        // to 0.
        exitLiveRoom()
        // The new id goes into the intent because enterRoom reads it from there.
        intent.putExtra(IntentParamKey.PROGRAM_ID.name, newProgramId)
        enterRoom(intent)
    }

    /**
     * 离开当前房间：告诉服务器，退出房间的聊天室
     */
    private fun exitLiveRoom() {
        // Closes the old room's dialogs before the layers go.
        liveViewManager.mDialogManager.clearAllDialog()
        showOriView()
        // leave() is sent only for a room that was entered.
        if (programId != 0) viewModel.leave()
        RongCloudManager.quitAllChatRoom(false)
        programId = 0
    }

    /**
     * 关注主播
     */
    fun subscribe() {
        // If no ISubscribeService is registered, nothing happens.
        LingMengService.getService(ISubscribeService::class.java)
                ?.onSubscribe(true, viewModel.subscribeSource, AnchorProgramForm(programId))
    }

    fun showNotLoginAlert(callback: (userInfo: UserEnterRoomRespDto) -> Unit) {
        liveViewManager.mDialogManager.showNotLoginAlert(callback)
    }

    /**
     * 主播被强制停播
     */
    fun forceStopPublish() {
        anchorHeartDisposable?.dispose()
        isLiving = false
        finish()
    }

    /** 主播在播时返回先下播，下播的统计到了再关闭 */
    override fun onBackPressed() {
        // A live anchor stops first; the stop observer then shows the summary and finishes.
        if (isAnchor && isLiving) viewModel.stopLiving() else super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        appShow = true
    }

    override fun onStop() {
        super.onStop()
        appShow = false
    }

    override fun onDestroy() {
        anchorHeartDisposable?.dispose()
        // Processors are cleared before exitLiveRoom, so no room messages are handled while
        // leaving.
        MessageProcessor.clearLiveProcessors()
        RongCloudManager.destoryMessageConsumer()
        exitLiveRoom()
        super.onDestroy()
    }

    /** The viewer's royal level changed: reload the room's user info and the royal danmu choice. */
    fun refreshUserInfoAndRoyalDanmu(newLevel: Int) {
        viewModel.refreshUserInfoData()
        // Safe call: if the chat input is missing, the royal danmu refresh is skipped.
        findViewById<ChatInputBoxView>(R.id.chatInputView)?.initRoyalDanmu(newLevel)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateUserInfo(event: RefreshLiveUserInfoEvent) {
        viewModel.refreshUserInfoData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun updateFansBadge(event: UpdateFansBadgeEvent) {
        viewModel.refreshUserInfoData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun uploadMoreDialog(event: NoticeInviteEvent) {
        liveViewManager.mDialogManager.closeUserMoreSettingDialog(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun privatePoint(event: EventMessageBean) {
        ViewModelProviders.of(this).get(ConversationListViewModel::class.java).queryRongPrivateCount()
    }

    /** A card's "@" tap: the input box opens with a mention of that user. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openChatInput(event: AttentionUserEvent) {
        liveViewManager.openChatInput("AT_USER", event.pContent)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBusAction(event: EventAction) {
        when (event.code) {
            //关注结果
            EventBusCode.SubscribeChange -> (event.data as? SubscribeEvent)?.let {
                // Errors are ignored. A success for this room updates modifySubscribe and, when it
                // is a follow, opens FollowSuccessFragment. A success for another room only goes
                // to modifySubscribe.
                if (!it.isError && it.programId == programId) {
                    viewModel.modifySubscribe.value = it
                    //关注成功：弹出开启开播提醒
                    if (it.isSubscribed) liveViewManager.mDialogManager.openDialog(FollowSuccessFragment::class.java)
                }
                // another room's (a theme programme row's): its row reads it, the room's own follow stays
                else if (!it.isError) viewModel.modifySubscribe.value = it
            }
            //购买成功，刷新余额
            EventBusCode.RefreshGift -> viewModel.refreshUserInfoData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun connectSuccess(event: RongConnectEvent) {
        //主播的进房数据由开播返回
        if (programId != 0 && !isAnchor) {
            // A connected viewer announces entry again. An anchor's entry data comes from going
            // live, and with no room there is nothing to enter.
            mVideoViewModel?.enterLivRoom(UserEnterRoomForm(programId))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRechargeResult(event: PayResultEvent) {
        // Only success reloads the user info; cancel, failure and repeat go to their shared
        // callbacks.
        MixedUtils.parsePayResult(event, MixedUtils.PayResultCallback(success = { viewModel.refreshUserInfoData() },
                cancel = RechargeResultNoOpCallback, fail = PayFailToastCallback, repetition = PayRepetitionToastCallback))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun firstRecharge(event: FirstRechargeEvent) {
        liveViewManager.mDialogManager.refreshGiftDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkAndShowGuardDialog(event: CheckAndShowGuardDialogEvent) {
        // Opens the online dialog with "royal", the same method that the online count uses with
        // "user" and intents use with "guard".
        liveViewManager.mDialogManager.openOnlineDialog("royal")
    }
}
