/*
 * Keeps the shared state of one live room screen as lazily created LiveData holders that the
 * room's views observe and write to, and sends the room-level requests through LiveRoomService,
 * UserService and a few other services. Most request methods build their form from programId,
 * which getLivRoomBase stores, and put the reply into one holder. enterExt instead spreads one
 * reply over many holders and starts timers. Restartable timers live in their own Disposable
 * fields and are disposed before each restart, one-shot timers go into a shared
 * CompositeDisposable, and onCleared disposes all of them. alive and leave read themeSessionId
 * from baseData, so they send null until base data has arrived.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.TplBean
import com.veldalin.lingmeng.common.bean.beans.BottomActionBean
import com.veldalin.lingmeng.common.bean.beans.EggBaseBean
import com.veldalin.lingmeng.common.bean.beans.EnterExt
import com.veldalin.lingmeng.common.bean.beans.GuestInfo
import com.veldalin.lingmeng.common.bean.beans.LottoEvent
import com.veldalin.lingmeng.common.bean.beans.MenuActionItem
import com.veldalin.lingmeng.common.bean.beans.NotEnoughBalanceBean
import com.veldalin.lingmeng.common.bean.beans.PassLevelBean
import com.veldalin.lingmeng.common.bean.beans.PlayerBoxBean
import com.veldalin.lingmeng.common.bean.beans.PopInfo
import com.veldalin.lingmeng.common.bean.beans.ReturnBeanInPlayer
import com.veldalin.lingmeng.common.bean.beans.RoyalRechargeActVO
import com.veldalin.lingmeng.common.bean.beans.SelGiftItem
import com.veldalin.lingmeng.common.bean.beans.ShieldSettingBean
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.bean.beans.StopBean
import com.veldalin.lingmeng.common.bean.beans.SwitchBean
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomTreasure
import com.veldalin.lingmeng.common.bean.beans.ThemeShowInfoVO
import com.veldalin.lingmeng.common.bean.beans.TreasureInfo
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomTitle
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.WeekStarHeadInfo
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.bean.form.AliveForm
import com.veldalin.lingmeng.common.bean.form.CountLogForm
import com.veldalin.lingmeng.common.bean.form.EggResultForm
import com.veldalin.lingmeng.common.bean.form.EnterExForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.ThemeTreasureBoxForm
import com.veldalin.lingmeng.common.bean.form.NewLiveHeartForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.SwitchForm
import com.veldalin.lingmeng.common.bean.form.SwitchScreenForm
import com.veldalin.lingmeng.common.bean.form.UserEnterRoomForm
import com.veldalin.lingmeng.common.bean.form.WeekStarForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.AppService
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.BalanceUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ShieldSettingUtil
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.common.viewModel.BasePlayerViewModel
import com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.service.DinosaurEggService
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 直播间的ViewModel，作用域是PlayerActivity：房间里的各个弹窗、控件通过它互相通知，
 * 直播间级别的请求(房间基本信息、扩展信息、心跳、离开、嘉宾、主题房等)也在这里发出。
 */
class PlayerViewModel : BaseViewModel() {

    /**
     * Network calls go through these two services, created on first use. queryEggBaseInfo and
     * countLog are the exceptions: they create their own service with Requests.create.
     */
    private val mLiveService: LiveRoomService by lazy(LiveServiceProvider)
    private val mUserService: UserService by lazy(UserServiceProvider)
    /**
     * Collects the one-shot timers from startGuideBubble and guideToJoinFans, plus the
     * shield-settings read, none of which has a field of its own. onCleared disposes it, and
     * RxJava disposes anything added to an already disposed composite right away.
     */
    private val mCompositeDisposable: CompositeDisposable by lazy(PlayerViewModelCompositeDisposable)

    /**
     * Each of these fields holds one restartable subscription. The method that starts it disposes
     * the old one first, so repeated calls restart the timer instead of running two at once.
     */
    private var mBalanceDisposable: Disposable? = null
    private var mGuardDisposable: Disposable? = null
    private var mLiansongDisposable: Disposable? = null
    private var mHotRankDisposable: Disposable? = null
    private var mThemeFollowDisposable: Disposable? = null
    private var mGuideSpeakDisposable: Disposable? = null
    private var mSnatchTreasureDisposable: Disposable? = null

    /** 当前直播间id */
    var programId: Int = 0

    /** 当前用户是否是这个房间的主播 */
    var isAnchor: Boolean = false

    /** 主播是否正在直播 */
    var isLiving: Boolean = false

    /** 直播间是否在前台 */
    var appShow: Boolean = true
    /**
     * Read-only view of appShow, read again on each access.
     */
    val isAppShow: Boolean get() = appShow

    /** 主题房说明引导，每个直播间只显示一次 */
    var showThemeGuide: Boolean = true

    /** 关注的来源，用于统计 */
    var subscribeSource: String = ""

    /** 切换到新房间后打开寻星 */
    var mShowPlanet: Boolean = false

    //--- 房间数据 ---//
    val baseData by lazy(PlayerViewModelBaseData)
    /**
     * refreshUserInfoData writes the fresh user into this holder's current value in place, so its
     * observers are not notified, and nothing happens while the holder is still empty.
     */
    val loginSuccessData by lazy(LoginSuccessDataProvider)
    /**
     * Holds the whole enterExt reply; parts of it are also copied into separate holders further
     * down.
     */
    val extDataSource by lazy(ExtDataSourceInitializer)
    val userInfo by lazy(UserInfoFactory)
    /**
     * Set by getLivRoomBase on failure: the business code of a ResponseError, or -1 for any other
     * error.
     */
    val errorState by lazy(PlayerViewModelErrorState)
    /**
     * Carries the business message of a failed getLivRoomBase call; a non-business error leaves it
     * unchanged.
     */
    val alertViewMsg by lazy(PlayerViewModelAlertViewMsg)
    val forceClosePlayer by lazy(ForceClosePlayerInitializer)
    /**
     * Set to true when stopLiving fails, in place of a stop result.
     */
    val finishState by lazy(FinishStateInitializer)
    /**
     * Filled by both stopLiving and todayStat, so an observer cannot tell from the value which
     * call produced it.
     */
    val stop by lazy(StopLiveData)
    val switchList by lazy(SwitchListLiveData)
    val anchorProgramId by lazy(PlayerViewModelAnchorProgramId)
    val checkoutRoom by lazy(PlayerViewModelCheckoutRoom)
    val refreshLayout by lazy(RefreshLayoutLiveData)

    /** 登录状态 */
    val loginState_2 by lazy(LoginStateProvider)
    /**
     * loginState and loginState2 return the same holder as loginState_2, so observing any of the
     * three sees the same values.
     */
    val loginState get() = loginState_2
    val loginState2 get() = loginState_2
    val getAnchor by lazy(PlayerViewModelAnchor)
    val bindPhoneSuccess by lazy(PlayerViewModelBindPhoneSuccess)

    /** 需要先登录：PlayerActivity 观察后打开登录页 */
    val needLogin by lazy { MutableLiveData<Boolean>() }

    //--- 余额 ---//
    val balance_2 by lazy(PlayerViewModelBalance)
    val balanceChange by lazy(PlayerViewModelBalanceChange)
    val notEnoughBalance by lazy { MutableLiveData<NotEnoughBalanceBean>() }
    val needRefreshAll by lazy { MutableLiveData<Boolean>() }
    val markDeepSeaNeedRefresh by lazy { MutableLiveData<Boolean>() }

    //--- 弹窗和页面 ---//
    val actionBeanData by lazy(PlayerViewModelActionBeanData)
    val showDialog by lazy(ShowDialogLiveData)
    val closeDialog by lazy(PlayerViewModelCloseDialog)
    val resetDialog by lazy(ResetDialogLiveData)
    val closeView by lazy(PlayerViewModelCloseView)
    val dismissStatus by lazy(PlayerViewModelDismissStatus)
    val topDialog by lazy(TopDialogFactory)
    val warnAuthorView by lazy(WarnAuthorViewFactory)
    val userInfoView by lazy(UserInfoViewFactory)
    val privateMessageView by lazy(PrivateMessageViewLiveData)
    val jumpBean by lazy(JumpBeanProvider)
    val gotoWeb by lazy(GotoWebInitializer)
    val giftView by lazy(GiftViewInitializer)
    val guardView by lazy(GuardViewInitializer)
    val shareView by lazy(ShareViewLiveData)
    val scoreView by lazy(ScoreViewLiveData)
    val taskView by lazy(TaskViewLiveData)
    val headerInfoView by lazy(HeaderInfoViewProvider)
    val luckyPanView by lazy(LuckyPanViewProvider)
    val luckyPanShowState by lazy(LuckyPanShowStateProvider)
    val openOnlineDialog by lazy { MutableLiveData<String>() }
    val openOtherAction by lazy { MutableLiveData<MenuActionItem>() }
    val openADFragment by lazy(AdConfigInitializer)
    val openBoxFragment by lazy { MutableLiveData<PlayerBoxBean>() }
    val openPassLevel by lazy { MutableLiveData<String>() }
    val openLottoDialog by lazy { MutableLiveData<Boolean>() }
    val openLottoResult by lazy { MutableLiveData<LottoEvent>() }
    val openGame by lazy { MutableLiveData<SingleGame>() }
    val openWishKoiDialog by lazy { MutableLiveData<Boolean>() }
    val openRPFragment by lazy { MutableLiveData<Boolean>() }
    val openThemeProgram by lazy { MutableLiveData<Boolean>() }
    val openGiftAndSelIndex by lazy { MutableLiveData<SelGiftItem>() }
    val openGiftAndSelPack by lazy { MutableLiveData<Boolean>() }
    val openGiftViewWithSelect by lazy { MutableLiveData<Int>() }
    val showAnchorBagFragment by lazy(ShowAnchorBagFragmentLiveData)
    val dismissAnchorRecord by lazy(PlayerViewModelDismissAnchorRecord)
    val showPrerogative by lazy(ShowPrerogativeLiveData)
    val showReturnState by lazy(ShowReturnStateLiveData)
    val showSigninSuccessDialog by lazy(ShowSigninSuccessDialogLiveData)
    val showClockInDialog by lazy(ShowClockInDialogLiveData)
    val showBuriedTreasureAwardDialog by lazy(ShowBuriedTreasureAwardDialogLiveData)
    val showCashResultDialog by lazy(ShowCashResultDialogLiveData)
    /**
     * Receives the reply of queryEggBaseInfo; nothing is posted here when that request fails.
     */
    val showEggDialog by lazy(ShowEggDialogLiveData)
    val showGameDialog by lazy(ShowGameDialogLiveData)
    val showFirstRechargeH5 by lazy(ShowFirstRechargeH5LiveData)
    val showNewLuckyBagDialog by lazy(ShowNewLuckyBagDialogLiveData)
    val showSuperviseDialog by lazy(ShowSuperviseDialogLiveData)
    val showWeekStarDialog by lazy(ShowWeekStarDialogLiveData)
    val sendGiftFragmentDismissState by lazy(SendGiftFragmentDismissStateLiveData)
    val sendGiftHigh by lazy(SendGiftHighLiveData)
    /**
     * Gets only the packDetailList part of the queryBackGift reply.
     */
    val backGiftPackList by lazy(PlayerViewModelBackGiftPackList)
    val moreActionTips by lazy { MutableLiveData<Boolean>() }

    //--- 屏幕 ---//
    val clearScreen by lazy(PlayerViewModelClearScreen)
    val chatModeState by lazy(PlayerViewModelChatModeState)
    val chatModeExitState by lazy(PlayerViewModelChatModeExitState)
    val rotate by lazy(RotateLiveData)
    val sound by lazy(SoundLiveData)
    val flashLight by lazy(FlashLightInitializer)
    /**
     * Written both by getShieldSetting after its background read and by parseStringAndSave after
     * saving.
     */
    val shieldSetting_2 by lazy(ShieldSettingLiveData)

    //--- 公聊、引导和气泡 ---//
    val addCustomMsgData by lazy(PlayerViewModelAddCustomMsgData)
    /**
     * enterExt always replaces this with a mutable copy of the reply's words, even when that list
     * is empty.
     */
    val mQuickWordsData by lazy(QuickWordsDataProvider)
    val enterExtSmsData by lazy(EnterExtSmsDataProvider)
    val showGuideBubble by lazy(ShowGuideBubbleLiveData)
    val hideGuideBubble by lazy(HideGuideBubbleProvider)
    /**
     * Written with postValue, because startGuideToSpeak never switches its stream to the main
     * thread.
     */
    val guideToSpeak by lazy(GuideToSpeakLiveDataProvider)
    /**
     * Set to true once per guideToJoinFans call, after the fans-join delay.
     */
    val guideToFansJoin by lazy(GuideToFansJoinLiveDataProvider)
    val showGuardBubble by lazy(ShowGuardBubbleLiveData)
    val goGuardAndShowBubbleDialog by lazy(GoGuardAndShowBubbleDialogInitializer)
    val showMoreButtonBubble by lazy(ShowMoreButtonBubbleLiveData)
    val moreBubbleConfig by lazy(MoreBubbleConfigInitializer)
    val showPkBubbleView by lazy(ShowPkBubbleViewLiveData)
    val questionEnable by lazy(QuestionEnableLiveData)

    //--- 榜单、头条、周星 ---//
    val contributionSum by lazy(PlayerViewModelContributionSum)
    val contributionIcon by lazy(PlayerViewModelContributionIcon)
    val noticeHotChange by lazy { MutableLiveData<UserEnterRoomTitle>() }
    val headerInfoData by lazy(HeaderInfoDataProvider)
    val weekStarInfo by lazy(WeekStarInfoFactory)
    val weekStarCache by lazy(WeekStarCacheFactory)
    /**
     * Receives this week's or last week's rank from queryWeekStarRankList, whichever reply arrives
     * last.
     */
    val showWeekStarFloatInfo by lazy(ShowWeekStarFloatInfoLiveData)
    val clickWeekStarBtn by lazy(PlayerViewModelClickWeekStarBtn)
    val noticeRefreshWeekStarDialog by lazy { MutableLiveData<Boolean>() }
    val playAniSuperStar by lazy(PlayAniSuperStarLiveData)
    val bestBannerCountDown by lazy(PlayerViewModelBestBannerCountDown)
    val showBestBannerView by lazy(ShowBestBannerViewLiveData)
    val updateOnLineCount by lazy(UpdateOnLineCountFactory)
    val updateRoyalCount by lazy(UpdateRoyalCountFactory)
    val userExpChangeEvent by lazy(UserExpChangeEventFactory)
    val expBuffInfo by lazy(ExpBuffInfoInitializer)

    //--- 守护、粉丝团 ---//
    val experienceGuard_2 by lazy(ExperienceGuardInitializer)
    /**
     * Receives each tick value from startGuardCountdown, and 0 from stopGuardCountdown.
     */
    val experienceGuardTime by lazy(ExperienceGuardTimeInitializer)
    val fansClubEvent by lazy(FansClubEventInitializer)
    val fansFreeTime by lazy(FansFreeTimeInitializer)
    val fansJoinSuccess by lazy(FansJoinSuccessInitializer)
    val fansMemberCount by lazy(FansMemberCountInitializer)
    val pullFansInfo by lazy(PullFansInfoLiveData)
    val changeFansTab by lazy(PlayerViewModelChangeFansTab)
    val noticeRefreshFeedback by lazy { MutableLiveData<Boolean>() }
    val hotTaskFinished by lazy(HotTaskFinishedProvider)
    val fansRescueData by lazy(FansRescueDataInitializer)

    //--- 关注、订阅 ---//
    val modifySubscribe by lazy { MutableLiveData<SubscribeEvent>() }
    val subscribe by lazy(SubscribeLiveData)
    val attentionAble by lazy(PlayerViewModelAttentionAble)

    //--- 主题房 ---//
    val themeRoomVO by lazy(ThemeRoomVOFactory)
    val themeMessageResult by lazy(ThemeMessageResultFactory)
    val themeRoomTreasure by lazy(ThemeRoomTreasureFactory)
    val themeTreasureClick by lazy(ThemeTreasureClickFactory)
    /**
     * themeFollowCountDown sets this to true and startThemeFollowBubbleCountDown to false in the
     * same tick.
     */
    val isShowThemeFollowBubble by lazy(IsShowThemeFollowBubbleProvider)
    val startThemeFollowBubbleCountDown by lazy(StartThemeFollowBubbleCountDownLiveData)

    //--- 嘉宾 ---//
    val guestResult by lazy(GuestResultInitializer)
    val chooseGuestResult by lazy(PlayerViewModelChooseGuestResult)

    //--- 游戏、礼物、活动 ---//
    val gameListData by lazy(GameListDataInitializer)
    val gameRedPoint by lazy(GameRedPointInitializer)
    val refreshGift by lazy(RefreshGiftLiveData)
    val refreshGiftPackage by lazy(RefreshGiftPackageLiveData)
    val refreshCardsConfig by lazy(RefreshCardsConfigLiveData)
    val runwayCache by lazy(RunwayCacheLiveData)
    /**
     * Connect-send progress from timeInternal, rising in equal steps to exactly 1.0.
     */
    val liansongTime by lazy(LiansongTimeProvider)
    val wishGiftCountChange by lazy(WishGiftCountChangeFactory)
    val wishKoiRefresh by lazy(WishKoiRefreshFactory)
    val wordAwardData by lazy(WordAwardDataFactory)
    val drawInfoData by lazy(PlayerViewModelDrawInfoData)
    val anchorVaultExt by lazy(PlayerViewModelAnchorVaultExt)
    /**
     * This holder and the next two are set from every enterExt reply without a null check, so a
     * reply that lacks them clears them. royalRechargeExt is also refreshed by queryRechargeRoyal.
     */
    val rechargeGiftBagExt by lazy(RechargeGiftBagExtLiveData)
    val recommendCardExt by lazy(RecommendCardExtLiveData)
    val royalRechargeExt by lazy(RoyalRechargeExtLiveData)
    /**
     * Holds the object that startSnatchTreasureCountDown decrements in place;
     * snatchTreasureCountDown re-publishes that same object every second.
     */
    val snatchTreasureExt by lazy(SnatchTreasureExtLiveData)
    val snatchTreasureCountDown by lazy(SnatchTreasureCountDownLiveData)
    val snatchTreasureChange by lazy(SnatchTreasureChangeLiveData)
    val snatchTreasureDanMu by lazy(SnatchTreasureDanMuLiveData)
    val resetSnatchTreasureToGiftViews by lazy(ResetSnatchTreasureToGiftViewsLiveData)
    val noticeTreasureDataToh5 by lazy { MutableLiveData<TreasureInfo>() }
    val passLevelNeedRefresh by lazy { MutableLiveData<PassLevelBean>() }
    val passLevelTopUserChange by lazy { MutableLiveData<Boolean>() }
    val refreshRedPacketBox by lazy(RefreshRedPacketBoxLiveData)
    val redPacketBoxTime by lazy(RedPacketBoxTimeLiveData)
    val changeGiftBookBannerAwardStatus by lazy(PlayerViewModelChangeGiftBookBannerAwardStatus)
    val returnEnmtranceContent by lazy(ReturnEnmtranceContentLiveData)

    /** 是否是主题房 */
    fun isThemeRoom(): Boolean = baseData.value?.themeRoom == true

    /**
     * 进入直播间前的基本信息：直播间已关闭、被踢出等业务错误码放进 errorState，提示文字放进 alertViewMsg
     */
    fun getLivRoomBase(programId: Int) {
        // Stored before the request, so every later call in this class targets the new room even
        // if this request fails.
        this.programId = programId
        val subscriber = makeSubscriber<UserEnterRoomRespBase> {
            // The user is the anchor when the room's userId equals the session user id widened to
            // Long.
            isAnchor = it.userId == SessionUtils.getUserId().toLong()
            baseData.value = it
        }.ifError {
            // A business failure carries both a code and a message; any other error is reported as
            // -1 with no message.
            if (it is ResponseError) {
                errorState.value = it.busiCode
                alertViewMsg.value = it.busiMessage
            } else {
                errorState.value = -1
            }
        }.withSpecifiedCodes(1201, 1202, 501)
        mLiveService.getLivRoomBase(UserEnterRoomForm(programId)).handleResponse(subscriber)
    }

    /**
     * 直播间扩展信息：体验守护、主题房、头条、快捷发言、气泡引导等
     */
    fun enterExt() {
        val subscriber = makeSubscriber<EnterExt> {
            // Nullable sections only overwrite their holder when present, so a value from an
            // earlier reply survives a reply that omits that section.
            extDataSource.value = it
            it.experienceSms?.let { sms -> enterExtSmsData.value = sms }
            mQuickWordsData.value = it.words.toMutableList()
            it.headlineInfo?.let { info -> headerInfoData.value = info }
            it.experienceGuard?.let { guard -> experienceGuard_2.value = guard }
            it.themeRoomVO?.let { vo -> themeRoomVO.value = vo }
            it.expBuffVO?.let { buff -> expBuffInfo.value = buff }
            it.robTreasureVO?.let { vo ->
                snatchTreasureExt.value = vo
                startSnatchTreasureCountDown()
            }
            it.anchorMoneyInfoVO?.let { vo -> anchorVaultExt.value = vo }
            rechargeGiftBagExt.value = it.rechargeGiftBagVO
            recommendCardExt.value = it.recomCardInfo
            royalRechargeExt.value = it.royalRechargeActVO
            // Each popup gets its own pair of timers. Nothing cancels the timers from an earlier
            // enterExt call before onCleared.
            it.popInfo?.forEach { pop -> startGuideBubble(pop) }
        }
        mLiveService.enterExt(EnterExForm(programId = programId)).handleResponse(subscriber)
    }

    /**
     * 气泡引导：delaySeconds 后显示，再过 showSeconds 后隐藏
     */
    private fun startGuideBubble(item: PopInfo) {
        // The show timer fires once, after delaySeconds.
        mCompositeDisposable.add(Observable.timer(item.delaySeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GuideBubbleShowConsumer(item, this), GuideBubbleCountDownErrorConsumer))
        // Both timers start now, so the hide timer waits delaySeconds plus showSeconds. With 5 and
        // 10 the bubble shows at 5 s and hides at 15 s; with showSeconds 0 or less no hide is
        // scheduled at all.
        if (item.showSeconds > 0) {
            mCompositeDisposable.add(Observable.timer(item.delaySeconds + item.showSeconds, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(GuideBubbleHideConsumer(item, this), GuideBubbleCountDownDisposableErrorConsumer))
        }
    }

    /**
     * 引导发言：10秒后显示，再5秒后隐藏
     */
    fun startGuideToSpeak() {
        // Disposing first means a second call restarts the sequence rather than running a second
        // one alongside it.
        mGuideSpeakDisposable?.dispose()
        // concat subscribes to the false source only after the true source completes, so the two
        // values always arrive in that order.
        mGuideSpeakDisposable = Observable.concat(Observable.create(GuideSendMessageTrueSource), Observable.create(GuideSendMessageFalseSource))
                .subscribe(Consumer { guideToSpeak.postValue(it) }, StartBubbleCountDownErrorHandler)
    }

    /**
     * 关注后引导加入粉丝团
     */
    fun guideToJoinFans() {
        // The timer is not stored in a field, so calling this twice sets guideToFansJoin twice; a
        // pending timer only stops early through onCleared.
        mCompositeDisposable.add(Observable.timer(BasePlayerViewModel.MESSAGE_FANS_JOIN_DELAY, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { guideToFansJoin.value = true }, GuideToFansBubbleErrorConsumer))
    }

    /**
     * 点击公屏消息等内容模板：按 textTouch 交给房间处理，innerActionType 标明点击的是不是主播
     */
    fun processOnTouch(bean: TplBean, isAnchor: Boolean) {
        // A template without a textTouch action ignores the touch.
        if (bean.textTouch.isNullOrEmpty()) return
        // The third argument is "ANCHOR" when the touched sender is the anchor, and an empty
        // string for anyone else.
        actionBeanData.value = BottomActionBean(bean.textTouch ?: "", bean, if (isAnchor) "ANCHOR" else "")
    }

    /** 观众心跳 */
    fun alive() {
        // The reply is ignored; themeSessionId is null until baseData has a value.
        mLiveService.alive(AliveForm(programId, baseData.value?.themeSessionId)).handleResponse(makeSubscriber<VoidResult> {})
    }

    /** 主播直播心跳 */
    fun anchorHeart() {
        mLiveService.modPlayTimes(NewLiveHeartForm(programId)).handleResponse(makeSubscriber<VoidResult> {})
    }

    /** 离开直播间(主播和观众) */
    fun leave() {
        // Sends the same form as alive, so it also depends on baseData for themeSessionId.
        mLiveService.leave(AliveForm(programId, baseData.value?.themeSessionId)).handleResponse(makeSubscriber(LeaveResultHandler))
    }

    /** 点赞 */
    fun addHeart() {
        mLiveService.addHeart(AliveForm(programId)).handleResponse(makeSubscriber<VoidResult> {})
    }

    /** 主播切换横竖屏 */
    fun cutoverScreenType(screenType: String) {
        mLiveService.cutoverScreenType(SwitchScreenForm(programId, screenType)).handleResponse(makeSubscriber<VoidResult> {
            // Runs only on success and mutates the current base data in place, so baseData
            // observers are not notified; nothing changes when baseData is still empty.
            baseData.value?.screenType = screenType
        })
    }

    /** 主播结束直播，返回本场直播的统计 */
    fun stopLiving() {
        mLiveService.appStopLiving(LiveForm(programId)).handleResponse(makeSubscriber<StopBean> {
            stop.value = it
        }.ifError {
            // A failed stop still signals the end through finishState, because stop gets no value.
            finishState.value = true
        })
    }

    /** 主播查看本场直播回顾 */
    fun todayStat() {
        mLiveService.todayStat(LiveForm(programId)).handleResponse(makeSubscriber<StopBean> {
            stop.value = it
        })
    }

    /** 上下滑动切换的直播间列表 */
    fun querySwitchList(fromType: String?, typeCode: String) {
        // fromType may be null and is passed through unchanged.
        mLiveService.switchList(SwitchForm(fromType, programId, typeCode)).handleResponse(makeSubscriber<ArrayList<SwitchBean>> {
            switchList.value = it
        })
    }

    /** 刷新用户在直播间的信息 */
    fun refreshUserInfoData() {
        mLiveService.getRoomUserInfo(UserEnterRoomForm(programId)).handleResponse(makeSubscriber<UserInfo> {
            loginSuccessData.value?.user = it
            userInfo.value = it
        })
    }

    /** 查询嘉宾列表，showEmptyTip 时列表为空给出提示 */
    fun queryGuestList(showEmptyTip: Boolean) {
        mLiveService.queryGuestList(ProgramIdForm(programId)).handleResponse(makeSubscriber<ArrayList<GuestInfo>> {
            // The toast only shows when the caller asked for it and the list is empty; the list is
            // published either way.
            if (showEmptyTip && it.isEmpty()) {
                ToastUtils.show("暂无嘉宾")
            }
            guestResult.value = it
        })
    }

    /** 查询主题房内容 */
    fun queryThemeMessage() {
        mLiveService.queryThemeMessage(LiveForm(programId)).handleResponse(makeSubscriber<ThemeShowInfoVO> {
            themeMessageResult.value = it
        })
    }

    /** 查询主题房在线宝箱 */
    fun queryThemeTreasureInfo() {
        mUserService.themeTreasure(LiveForm(programId)).handleResponse(makeSubscriber<ThemeRoomTreasure> {
            themeRoomTreasure.value = it
        })
    }

    /** 领取主题房在线宝箱 */
    fun saveThemeTreasure(treasureCode: String) {
        // The save reply replaces the treasure state in the same holder that
        // queryThemeTreasureInfo fills.
        mUserService.saveThemeTreasure(ThemeTreasureBoxForm(programId, treasureCode)).handleResponse(makeSubscriber<ThemeRoomTreasure> {
            themeRoomTreasure.value = it
        })
    }

    /** 豪华充值信息 */
    fun queryRechargeRoyal() {
        mLiveService.queryRechargeRoyal().handleResponse(makeSubscriber<RoyalRechargeActVO> {
            royalRechargeExt.value = it
        })
    }

    /** 回归礼包 */
    fun queryBackGift() {
        mUserService.getBackGift().handleResponse(makeSubscriber<ReturnBeanInPlayer> {
            backGiftPackList.value = it.packDetailList
        })
    }

    /** 砸蛋游戏的基础信息，拿到后打开砸蛋(showEggDialog) */
    fun queryEggBaseInfo() {
        // Creates the egg service on each call, instead of keeping one like the room services.
        Requests.create(DinosaurEggService::class.java).getEggBaseInfo(EggResultForm(null, null, null, ""))
                .handleResponse(makeSubscriber<EggBaseBean> {
                    showEggDialog.value = it
                }.ifError(DinosaurEggBaseInfoErrorConsumer))
    }

    /**
     * 查询是否关注了某个直播间；startCountDown 时未关注就开始关注引导的倒计时
     */
    fun queryProgramFollowStatus(programId: Int, startCountDown: Boolean = false) {
        // The parameter shadows the field, so this can check a room other than the current one;
        // the event carries the queried id.
        mLiveService.checkIsFollow(LiveForm(programId)).handleResponse(makeSubscriber<Boolean> {
            modifySubscribe.value = SubscribeEvent(programId, it)
            // The follow countdown only starts when the caller asked for it and the room is not
            // followed.
            if (startCountDown && !it) {
                themeFollowCountDown()
            }
        }.ifError {
            // A failed check is reported as not followed, with the third flag set.
            modifySubscribe.value = SubscribeEvent(programId, false, true)
        })
    }

    /** 主题房关注引导：倒计时结束后显示关注气泡 */
    fun themeFollowCountDown() {
        mThemeFollowDisposable?.dispose()
        // Fires once, after THEME_FOLLOW_DELAY (30 seconds); a new call cancels any pending timer
        // and starts over.
        mThemeFollowDisposable = Observable.timer(THEME_FOLLOW_DELAY, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    isShowThemeFollowBubble.value = true
                    startThemeFollowBubbleCountDown.value = false
                }, ThemeFollowCountDownErrorHandler)
    }

    /** 周星浮窗 */
    fun queryWeekStarRankList(thisWeek: Boolean) {
        val form = WeekStarForm(programId = programId)
        // Both endpoints take the same form; only the week differs.
        val observable = if (thisWeek) mLiveService.thisWeekRank(form) else mLiveService.lastWeekRank(form)
        observable.handleResponse(makeSubscriber<WeekStarHeadInfo> {
            showWeekStarFloatInfo.value = it
        }.ifError(QueryWeekStarRankListConsumer))
    }

    /** 每分钟刷新一次直播间热度 */
    fun startHotRankCountDown() {
        mHotRankDisposable?.dispose()
        // interval with a single period waits a full HOT_RANK_PERIOD (60 seconds) before the first
        // tick, then ticks every 60 seconds until disposed.
        mHotRankDisposable = Observable.interval(HOT_RANK_PERIOD, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(HotRankCountDownConsumer(this), Consumer { it.printStackTrace() })
    }

    /** 领取体验守护 */
    fun getExperienceGuard() {
        mLiveService.saveExperienceGuard().handleResponse(makeSubscriber<VoidResult> {
            // On success the local guard is copied with status UnUsed and autoPopup off; if no
            // guard was loaded, the holder stays empty.
            experienceGuard_2.value = experienceGuard_2.value?.copy(status = "UnUsed", autoPopup = false)
        }.ifError {
            // Only business errors show a toast; other failures stay silent.
            if (it is ResponseError) ToastUtils.show(it.busiMessage)
        })
    }

    /** 体验守护倒计时(秒) */
    fun startGuardCountdown(ttl: Long) {
        mGuardDisposable?.dispose()
        // interval(0, 1) emits tick 0 at once and then one tick per second. take(ttl + 1) keeps
        // ttl + 1 ticks, so ttl 3 gives ticks 0 to 3 over three seconds before completing.
        mGuardDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(ttl + 1)
                .map(LuckyCountDownMapper(ttl))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { experienceGuardTime.value = it }, LuckyCountDownErrorHandler, LuckyCountDownComplete)
    }

    /**
     * Stops a running guard countdown and publishes 0, so the view does not keep showing the last
     * tick.
     */
    fun stopGuardCountdown() {
        mGuardDisposable?.dispose()
        experienceGuardTime.value = 0L
    }

    /** 夺宝倒计时：每秒把夺宝信息(snatchTreasureExt)的 countDown 减一秒，放进 snatchTreasureCountDown */
    private fun startSnatchTreasureCountDown() {
        mSnatchTreasureDisposable?.dispose()
        // Tick 0 arrives at once and publishes the value unchanged. Each later tick lowers
        // countDown by one until it reaches 0, so 3 becomes 3, 2, 1, 0, 0. The interval keeps
        // running after that until disposed, and snatchTreasureExt observers are never told of the
        // in-place change.
        mSnatchTreasureDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { tick ->
                    snatchTreasureExt.value?.let { vo ->
                        if (tick > 0 && vo.countDown > 0) vo.countDown--
                        snatchTreasureCountDown.value = vo
                    }
                }, Consumer { it.printStackTrace() })
    }

    /**
     * 连送倒计时：time 毫秒内 liansongTime 从0走到1
     */
    fun timeInternal(time: Long) {
        mLiansongDisposable?.dispose()
        // The number of 50 ms steps. Integer division drops the remainder: time 1000 gives 20
        // steps, and time 120 gives 2.
        val count = time / LIANSONG_STEP
        // A time shorter than one step, zero or negative jumps straight to complete.
        if (count <= 0) {
            liansongTime.value = 1.0f
            return
        }
        // Tick i publishes (i + 1) / count, so with count 20 the values run 0.05, 0.10, … up to
        // 1.0 at 1000 ms.
        mLiansongDisposable = Observable.interval(LIANSONG_STEP, TimeUnit.MILLISECONDS)
                .take(count)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { liansongTime.value = (it + 1).toFloat() / count }, Consumer { it.printStackTrace() })
    }

    /** 余额：跟随本地余额表 */
    fun getBalance() {
        // BalanceUtils may return no flowable. In that case nothing subscribes, and the field
        // keeps the old, disposed subscription.
        mBalanceDisposable?.dispose()
        BalanceUtils.getBalance()?.let { flowable ->
            mBalanceDisposable = flowable.subscribeOn(Schedulers.io()).subscribe(Consumer {
                // Rows for other users are skipped. postValue is needed because nothing here
                // switches delivery to the main thread.
                if (it.userId == SessionUtils.getUserId()) {
                    balance_2.postValue(it.balance)
                }
            }, GetBalanceErrorConsumer)
        }
    }

    /** 从服务器刷新萌豆余额，保存后 balance_2 随之更新 */
    fun refreshMengBeans() {
        mLiveService.getUserCoin(SessionForm()).handleResponse(makeSubscriber(RefreshMengBeansCallback))
    }

    /** 读取本地的屏蔽设置 */
    fun getShieldSetting() {
        // The settings are read on the io scheduler and published on the main thread; the
        // subscription is tied to the composite.
        mCompositeDisposable.add(Single.create(ShieldSettingSubscriber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { shieldSetting_2.value = it }, ShieldSettingErrorConsumer))
    }

    /** 保存屏蔽设置 */
    fun parseStringAndSave(bean: ShieldSettingBean) {
        // The bean is saved first and only then published.
        ShieldSettingUtil.saveShieldSetting(bean)
        shieldSetting_2.value = bean
    }

    /** 统计 */
    fun countLog(form: CountLogForm) {
        // The statistics reply is ignored.
        Requests.create(AppService::class.java).countLog(form).handleResponse(makeSubscriber<VoidResult> {})
    }

    /**
     * 已登录时直接执行，未登录时打开登录页
     */
    fun showLoginDialogIfUnLogin(action: () -> Unit) {
        // When the user is not registered, the action is dropped rather than queued, so the caller
        // has to run it again after login.
        if (SessionUtils.getIsRegUser()) {
            action()
        } else {
            needLogin.value = true
        }
    }

    override fun onCleared() {
        super.onCleared()
        // super runs first, then every subscription this class owns is disposed: the composite and
        // each restartable timer field.
        mCompositeDisposable.dispose()
        mBalanceDisposable?.dispose()
        mGuardDisposable?.dispose()
        mLiansongDisposable?.dispose()
        mHotRankDisposable?.dispose()
        mThemeFollowDisposable?.dispose()
        mGuideSpeakDisposable?.dispose()
        mSnatchTreasureDisposable?.dispose()
    }

    companion object {
        /** 主题房关注引导的延时(秒) */
        const val THEME_FOLLOW_DELAY = 30L

        /** 刷新热度的间隔(秒) */
        const val HOT_RANK_PERIOD = 60L

        /** 连送进度的刷新间隔(毫秒) */
        const val LIANSONG_STEP = 50L
    }
}

/**
 * 开始倒计时时的异常捕获
 */
internal object ThemeFollowCountDownErrorHandler : Consumer<Throwable> {
    /**
     * Only prints the error. The failed timer is not restarted, so that countdown never shows the
     * follow bubble.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
