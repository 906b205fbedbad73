/*
 * Declares the Retrofit HTTP contract for live-room features. Each method maps one POST endpoint
 * to a request form, which the Retrofit converter serializes as the body. It returns an RxJava 2
 * Observable of the decoded reply, and every payload is wrapped in Root, so callers unwrap Root
 * before reading it. List replies are further wrapped in RootListLiveData, NewOnlineLiveData,
 * OnlineLiveData or plain lists. The interface keeps no state and only works once a Retrofit
 * instance built with a base URL, a body converter and an RxJava 2 call adapter turns it into a
 * proxy. Several paths are shared by two methods with different form or result types, so the
 * method chosen decides how the same reply is parsed.
 */
package com.veldalin.lingmeng.common.net.requestservice

import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AnchorAgreementBean
import com.veldalin.lingmeng.common.bean.beans.AnchorBagGiftBean
import com.veldalin.lingmeng.common.bean.beans.AnchorBasicInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorVaultInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorVaultRankInfo
import com.veldalin.lingmeng.common.bean.beans.AttackAwardBean
import com.veldalin.lingmeng.common.bean.beans.AwardAssistantBean
import com.veldalin.lingmeng.common.bean.beans.BannerStatusBean
import com.veldalin.lingmeng.common.bean.beans.BeansResult
import com.veldalin.lingmeng.common.bean.beans.BlindGiftExplainInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureAwardInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureGiftInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureRecordInfo
import com.veldalin.lingmeng.common.bean.beans.BuriedTreasureTopInfo
import com.veldalin.lingmeng.common.bean.beans.CarAutoSingleChoose
import com.veldalin.lingmeng.common.bean.beans.CarExchangeResult
import com.veldalin.lingmeng.common.bean.beans.CarLevelUpResult
import com.veldalin.lingmeng.common.bean.beans.CarSingleCard
import com.veldalin.lingmeng.common.bean.beans.CouponItemInfo
import com.veldalin.lingmeng.common.bean.beans.CreatePKInfoBean
import com.veldalin.lingmeng.common.bean.beans.DebrisParams
import com.veldalin.lingmeng.common.bean.beans.DiscountItemInfo
import com.veldalin.lingmeng.common.bean.beans.DrawResult
import com.veldalin.lingmeng.common.bean.beans.EnterExt
import com.veldalin.lingmeng.common.bean.beans.FansFeedbackItemInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3ClockInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3DescInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3LuckyInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskInfo
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3TaskV2Info
import com.veldalin.lingmeng.common.bean.beans.FansGroupV3WelfareInfo
import com.veldalin.lingmeng.common.bean.beans.FansPrerogative
import com.veldalin.lingmeng.common.bean.beans.FansPrivilegeInfo
import com.veldalin.lingmeng.common.bean.beans.FansRankInfo
import com.veldalin.lingmeng.common.bean.beans.FansV3GroupInfo
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainItemInfo
import com.veldalin.lingmeng.common.bean.beans.FlipCardExplainResult
import com.veldalin.lingmeng.common.bean.beans.FlipCardHistoryItemInfo
import com.veldalin.lingmeng.common.bean.beans.FlipCardMoreItemInfo
import com.veldalin.lingmeng.common.bean.beans.FreeGiftInfo
import com.veldalin.lingmeng.common.bean.beans.GiftBookInfo
import com.veldalin.lingmeng.common.bean.beans.GiftDataDto
import com.veldalin.lingmeng.common.bean.beans.GuardAgainst
import com.veldalin.lingmeng.common.bean.beans.GuardInfo
import com.veldalin.lingmeng.common.bean.beans.GuessInfoResult
import com.veldalin.lingmeng.common.bean.beans.GuestInfo
import com.veldalin.lingmeng.common.bean.beans.GuestWatchItemInfo
import com.veldalin.lingmeng.common.bean.beans.Handbook
import com.veldalin.lingmeng.common.bean.beans.HitPlanetBean
import com.veldalin.lingmeng.common.bean.beans.HotRankingsResult
import com.veldalin.lingmeng.common.bean.beans.HowHotRankInfo
import com.veldalin.lingmeng.common.bean.beans.JoinFansResult
import com.veldalin.lingmeng.common.bean.beans.LiveGiftDto
import com.veldalin.lingmeng.common.bean.beans.LiveStatBean
import com.veldalin.lingmeng.common.bean.beans.LogbuchListInfo
import com.veldalin.lingmeng.common.bean.beans.LottoDetail
import com.veldalin.lingmeng.common.bean.beans.LottoListBean
import com.veldalin.lingmeng.common.bean.beans.LuckgBagAwardInfo
import com.veldalin.lingmeng.common.bean.beans.LuckyBagInfo
import com.veldalin.lingmeng.common.bean.beans.LuxuryCarFactoryBasic
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.MarketingBean
import com.veldalin.lingmeng.common.bean.beans.MenuBean
import com.veldalin.lingmeng.common.bean.beans.MicroSettingInfo
import com.veldalin.lingmeng.common.bean.beans.MsgRedPacketInfo
import com.veldalin.lingmeng.common.bean.beans.MyIncomeBean
import com.veldalin.lingmeng.common.bean.beans.NewMenuBean
import com.veldalin.lingmeng.common.bean.beans.NewOnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.NewUserGiftInfo
import com.veldalin.lingmeng.common.bean.beans.ObtainFreeGiftDto
import com.veldalin.lingmeng.common.bean.beans.OneYuanInfo
import com.veldalin.lingmeng.common.bean.beans.OnlineLiveData
import com.veldalin.lingmeng.common.bean.beans.OnlineUserInfo
import com.veldalin.lingmeng.common.bean.beans.PKGiftBalanceBean
import com.veldalin.lingmeng.common.bean.beans.PKHistory
import com.veldalin.lingmeng.common.bean.beans.PKInfoBean
import com.veldalin.lingmeng.common.bean.beans.PassAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.PassBestRecord
import com.veldalin.lingmeng.common.bean.beans.PassLevelNeedGiftBean
import com.veldalin.lingmeng.common.bean.beans.PassRankBean
import com.veldalin.lingmeng.common.bean.beans.PkLeftTimeBean
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankAnchorRankListInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankRecordListInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankUserMvpListInfo
import com.veldalin.lingmeng.common.bean.beans.PkRankUserRankInfo
import com.veldalin.lingmeng.common.bean.beans.PkSponsorHelpInfo
import com.veldalin.lingmeng.common.bean.beans.PkSponsorPunishItemInfo
import com.veldalin.lingmeng.common.bean.beans.PlanetAttackBean
import com.veldalin.lingmeng.common.bean.beans.PlanetCasualBean
import com.veldalin.lingmeng.common.bean.beans.PlanetHomeBean
import com.veldalin.lingmeng.common.bean.beans.PlayerBoxBean
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveIndexInfo
import com.veldalin.lingmeng.common.bean.beans.PublishUrl
import com.veldalin.lingmeng.common.bean.beans.QueryMicInfo
import com.veldalin.lingmeng.common.bean.beans.RankMathCountDownData
import com.veldalin.lingmeng.common.bean.beans.RankingsResult
import com.veldalin.lingmeng.common.bean.beans.ReceiveGiftBean
import com.veldalin.lingmeng.common.bean.beans.ReceiveTaskAwardForm
import com.veldalin.lingmeng.common.bean.beans.RechargeGiftBagInfo
import com.veldalin.lingmeng.common.bean.beans.RecommendInfo
import com.veldalin.lingmeng.common.bean.beans.RedPacketGiftInfo
import com.veldalin.lingmeng.common.bean.beans.RedPacketInfo
import com.veldalin.lingmeng.common.bean.beans.RedPacketPageInfo
import com.veldalin.lingmeng.common.bean.beans.RelaxationAwardBean
import com.veldalin.lingmeng.common.bean.beans.RelaxationResultBean
import com.veldalin.lingmeng.common.bean.beans.RoomUserInfo
import com.veldalin.lingmeng.common.bean.beans.RoyalRechargeActVO
import com.veldalin.lingmeng.common.bean.beans.SendGiftResult
import com.veldalin.lingmeng.common.bean.beans.SendResult
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.beans.SingleBannerCheckResult
import com.veldalin.lingmeng.common.bean.beans.SingleGame
import com.veldalin.lingmeng.common.bean.beans.SingleLottoAward
import com.veldalin.lingmeng.common.bean.beans.SinglePkRecord
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureInfo
import com.veldalin.lingmeng.common.bean.beans.SnatchTreasureRecordItems
import com.veldalin.lingmeng.common.bean.beans.StopBean
import com.veldalin.lingmeng.common.bean.beans.SwitchBean
import com.veldalin.lingmeng.common.bean.beans.ThemeProgramBean
import com.veldalin.lingmeng.common.bean.beans.ThemeShowInfoVO
import com.veldalin.lingmeng.common.bean.beans.UseStoreResult
import com.veldalin.lingmeng.common.bean.beans.UseWeaponResult
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomTitle
import com.veldalin.lingmeng.common.bean.beans.UserInfo
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.bean.beans.ValidateSpamResult
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.WeekRankResult
import com.veldalin.lingmeng.common.bean.beans.WeekStarHeadInfo
import com.veldalin.lingmeng.common.bean.beans.WeekStarInfo
import com.veldalin.lingmeng.common.bean.beans.WeekStarRankingInfo
import com.veldalin.lingmeng.common.bean.beans.WishKoiLuckAnchorInfo
import com.veldalin.lingmeng.common.bean.beans.WishKoiResult
import com.veldalin.lingmeng.common.bean.beans.WishKoiUserInfo
import com.veldalin.lingmeng.common.bean.beans.YearRedPackageResult
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.form.AcceptPkForm
import com.veldalin.lingmeng.common.bean.form.AgreementResultForm
import com.veldalin.lingmeng.common.bean.form.AliveForm
import com.veldalin.lingmeng.common.bean.form.AnchorProgramForm
import com.veldalin.lingmeng.common.bean.form.AwardAssistantForm
import com.veldalin.lingmeng.common.bean.form.BannerStatusForm
import com.veldalin.lingmeng.common.bean.form.BoxForm
import com.veldalin.lingmeng.common.bean.form.BuriedTreasureForm
import com.veldalin.lingmeng.common.bean.form.CallbackForm
import com.veldalin.lingmeng.common.bean.form.CarExchangeForm
import com.veldalin.lingmeng.common.bean.form.CarLevelUpForm
import com.veldalin.lingmeng.common.bean.form.CouponForm
import com.veldalin.lingmeng.common.bean.form.CreatePkForm
import com.veldalin.lingmeng.common.bean.form.DanmuForm
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.bean.form.DiscountForm
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.bean.form.EnterExForm
import com.veldalin.lingmeng.common.bean.form.FansListForm
import com.veldalin.lingmeng.common.bean.form.FansPrivilegeForm
import com.veldalin.lingmeng.common.bean.form.FeedbackForm
import com.veldalin.lingmeng.common.bean.form.FlipCardForm
import com.veldalin.lingmeng.common.bean.form.GiftBookForm
import com.veldalin.lingmeng.common.bean.form.GoodsIdForm
import com.veldalin.lingmeng.common.bean.form.HitPlanetForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.LiveGiftForm
import com.veldalin.lingmeng.common.bean.form.LottoForm
import com.veldalin.lingmeng.common.bean.form.MallBuyForm
import com.veldalin.lingmeng.common.bean.form.NewLiveHeartForm
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.bean.form.OffsetForm
import com.veldalin.lingmeng.common.bean.form.OnLineForm
import com.veldalin.lingmeng.common.bean.form.OneKeySendGiftForm
import com.veldalin.lingmeng.common.bean.form.PKHistoryForm
import com.veldalin.lingmeng.common.bean.form.PKInfoForm
import com.veldalin.lingmeng.common.bean.form.PassLevelForm
import com.veldalin.lingmeng.common.bean.form.PkGuessForm
import com.veldalin.lingmeng.common.bean.form.PkGuessQueryForm
import com.veldalin.lingmeng.common.bean.form.PkRankForm
import com.veldalin.lingmeng.common.bean.form.PkSponsorHelpForm
import com.veldalin.lingmeng.common.bean.form.PkVipViewerForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.bean.form.QueryGuardForm
import com.veldalin.lingmeng.common.bean.form.QueryManagerForm
import com.veldalin.lingmeng.common.bean.form.QueryPassRankForm
import com.veldalin.lingmeng.common.bean.form.QueryRoomUserForm
import com.veldalin.lingmeng.common.bean.form.RecommendProgramForm
import com.veldalin.lingmeng.common.bean.form.RedPackageForm
import com.veldalin.lingmeng.common.bean.form.RedPacketForm
import com.veldalin.lingmeng.common.bean.form.RejectPkForm
import com.veldalin.lingmeng.common.bean.form.RelaxationCloseBean
import com.veldalin.lingmeng.common.bean.form.ReportRescueForm
import com.veldalin.lingmeng.common.bean.form.RoomMicCreateForm
import com.veldalin.lingmeng.common.bean.form.RoomMicIdForm
import com.veldalin.lingmeng.common.bean.form.SaveReportForm
import com.veldalin.lingmeng.common.bean.form.SaveReportProgramForm
import com.veldalin.lingmeng.common.bean.form.ScoreRankResultForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.StartLivingForm
import com.veldalin.lingmeng.common.bean.form.SwitchForm
import com.veldalin.lingmeng.common.bean.form.SwitchScreenForm
import com.veldalin.lingmeng.common.bean.form.TipOffUserForm
import com.veldalin.lingmeng.common.bean.form.UseWeaponForm
import com.veldalin.lingmeng.common.bean.form.UserAndProgramForm
import com.veldalin.lingmeng.common.bean.form.UserEnterRoomForm
import com.veldalin.lingmeng.common.bean.form.UserProgramForm
import com.veldalin.lingmeng.common.bean.form.UserServiceForm
import com.veldalin.lingmeng.common.bean.form.ValidateForm
import com.veldalin.lingmeng.common.bean.form.VoidForm
import com.veldalin.lingmeng.common.bean.form.WeekStarForm
import com.veldalin.lingmeng.common.bean.form.WishKoiForm

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

interface LiveRoomService {

    /**
     * With the standard RxJava 2 call adapter, the returned Observable sends nothing until
     * subscribed and sends the request again on each new subscription. Retry or repeat operators
     * on any method here therefore repeat the server call.
     */
    @POST("live/room/pk/info")
    fun roomPkInfo(@Body info: PKInfoForm): Observable<Root<PKInfoBean>>

    /**
     * The reply is paged through OffsetForm and comes back as RootListLiveData of AnchorBasicInfo.
     * The paging position lives in the caller's form, because this interface keeps none.
     */
    @POST("live/room/pk/recomList")
    fun pkRecomList(@Body form: OffsetForm):Observable<Root<RootListLiveData<AnchorBasicInfo>>>

    /**
     * create, accept and reject all return VoidResult rather than a PK state bean. The resulting
     * PK state has to be read through a separate call such as roomPkInfo or getMyPkOrCreate.
     */
    @POST("live/room/pk/create")
    fun create(@Body form: CreatePkForm): Observable<Root<VoidResult>>

    /**
     * accept takes AcceptPkForm while reject and cancel share RejectPkForm, so answering yes needs
     * a different form type from answering no.
     */
    @POST("live/room/pk/accept")
    fun accept(@Body info: AcceptPkForm): Observable<Root<VoidResult>>

    /**
     * Resubscribing repeats the rejection request, since the Observable sends once per
     * subscription.
     */
    @POST("live/room/pk/reject")
    fun reject(@Body info: RejectPkForm): Observable<Root<VoidResult>>

    /**
     * Sent with the broad LiveForm, the same body useProp uses. The reply is CreatePKInfoBean, not
     * the PKInfoBean that roomPkInfo returns, so the two PK views decode into different beans.
     */
    @POST("live/room/pk/my")
    fun getMyPkOrCreate(@Body info: LiveForm): Observable<Root<CreatePKInfoBean>>

    /**
     * PKHistoryForm drives the query and the reply is a single PKHistory object. latelyHis, by
     * contrast, returns a List of SinglePkRecord with a default EmptyForm.
     */
    @POST("live/room/pk/history")
    fun history(@Body form: PKHistoryForm): Observable<Root<PKHistory>>

    /**
     * Only a LiveForm is sent, so whatever identifies the prop must travel inside LiveForm.
     * pkPropInfo under live/room/consume is the read that returns PKGiftBalanceBean.
     */
    @POST("live/room/pk/useProp")
    fun useProp(@Body form: LiveForm): Observable<Root<VoidResult>>

    /**
     * cancel reuses RejectPkForm, so a form built for reject can be posted here with the same
     * fields. Only the path differs between the two calls.
     */
    @POST("live/room/pk/cancel")
    fun cancel(@Body info: RejectPkForm): Observable<Root<VoidResult>>
    @POST("live/room/pk/finishPk")
    fun finishPk(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    /**
     * Returns PkLeftTimeBean for the program in ProgramIdForm. Polling the remaining time means
     * subscribing again, because each subscription issues one request.
     */
    @POST("live/room/pk/pkLeftTime")
    fun pkLeftTime(@Body form: ProgramIdForm):Observable<Root<PkLeftTimeBean>>

    /**
     * queryPkHelpInfo and savePkHelp share PkSponsorHelpForm, so one form instance can drive the
     * read and then the save.
     */
    @POST("live/room/pk/pkHelpInfo")
    fun queryPkHelpInfo(@Body form: PkSponsorHelpForm): Observable<Root<PkSponsorHelpInfo>>

    /**
     * The save answers with a single PkSponsorPunishItemInfo, not the full PkSponsorHelpInfo. A
     * caller that needs the whole state after saving has to call queryPkHelpInfo again.
     */
    @POST("live/room/pk/savePkHelp")
    fun savePkHelp(@Body form: PkSponsorHelpForm): Observable<Root<PkSponsorPunishItemInfo>>

    /**
     * The path sits under live/room/consume rather than live/room/pk. It takes the same
     * ProgramIdForm as pkLeftTime and decodes into PKGiftBalanceBean.
     */
    @POST("live/room/consume/pkPropInfo")
    fun pkPropInfo(@Body form: ProgramIdForm): Observable<Root<PKGiftBalanceBean>>

    //PK竞猜
    @POST("live/pk/guess/queryGuessInfo")
    fun queryGuessInfo(@Body form: PkGuessQueryForm): Observable<Root<GuessInfoResult>>

    /**
     * saveGuess posts PkGuessForm while queryGuessInfo reads with PkGuessQueryForm. Because the
     * two forms are distinct types, the compiler stops a query form from being submitted as a
     * guess.
     */
    @POST("live/pk/guess/saveGuess")
    fun saveGuess(@Body form: PkGuessForm): Observable<Root<VoidResult>>

    /**
     * 活动引导
     */
    @POST(" /live/game/market/eventGuide")
    fun eventGuide(@Body form: VoidForm = VoidForm()): Observable<Root<MarketingBean>>

    /**
     * 刷新直播间排名
     */
    @POST("live/room/rank/rankRefresh")
    fun rankRefresh(@Body form: LiveGiftForm = LiveGiftForm()): Observable<Root<UserEnterRoomTitle>>


    /**
     * 游客观看列表
     */
    @POST("live/room/info/pkVipViewer")
    fun queryPkVipViewer(@Body form: PkVipViewerForm): Observable<Root<RootListLiveData<GuestWatchItemInfo>>>
    /**
     * 查询粉丝团特权
     */
    @POST("live/fans/group/queryGroupPrivilegeV3")
    fun queryGroupPrivilegeV3(@Body form: FansPrivilegeForm): Observable<Root<FansPrivilegeInfo>>

    /**
     * Same FansPrivilegeForm input and FansPrivilegeInfo result as queryGroupPrivilegeV3,
     * differing only in path. Moving between the two versions changes nothing about request or
     * reply models.
     */
    @POST("live/fans/group/queryGroupPrivilege")
    fun queryGroupPrivilege(@Body form: FansPrivilegeForm): Observable<Root<FansPrivilegeInfo>>

    //粉丝团
    @POST("live/fans/group/queryHomePage")
    fun queryHomePage(@Body form: FansListForm): Observable<Root<FansRankInfo>>

    /**
     * Takes the same FansListForm as queryHomePage but decodes into FansV3GroupInfo instead of
     * FansRankInfo. Screens built on one reply model cannot consume the other without change.
     */
    @POST("live/fans/group/queryHomePageV3")
    fun queryHomePageV3(@Body form: FansListForm): Observable<Root<FansV3GroupInfo>>

    /**
     * Returns JoinFansResult for the program in ProgramIdForm. clockIn below takes the same form
     * type and returns FansGroupV3ClockInfo.
     */
    @POST("live/fans/group/joinFansGroup")
    fun joinFansGroup(@Body form: ProgramIdForm): Observable<Root<JoinFansResult>>

    /**
     * Each subscription posts another clock-in request, so retry operators repeat the action on
     * the server.
     */
    @POST("live/fans/group/clockIn")
    fun clockIn(@Body form: ProgramIdForm): Observable<Root<FansGroupV3ClockInfo>>

    /**
     * todayRank, weekRank and allRank share FansListForm and FansRankInfo, the same reply type as
     * queryHomePage. One adapter can render any of them, and only the path differs.
     */
    @POST("live/fans/group/todayRank")
    fun todayRank(@Body form: FansListForm): Observable<Root<FansRankInfo>>

    /**
     * Same form and reply model as todayRank; only the path segment weekRank changes.
     */
    @POST("live/fans/group/weekRank")
    fun weekRank(@Body form: FansListForm): Observable<Root<FansRankInfo>>

    /**
     * Same form and reply model as todayRank; only the path segment allRank changes.
     */
    @POST("live/fans/group/allRank")
    fun allRank(@Body form: FansListForm): Observable<Root<FansRankInfo>>

    /**
     * Two overloads post to live/fans/group/queryPrivilege, and Kotlin chooses between them by
     * argument type. Passing a FansListForm lands here and the reply is parsed as VoidResult.
     */
    @POST("live/fans/group/queryPrivilege")
    fun queryPrivilege(@Body form: FansListForm): Observable<Root<VoidResult>>

    /**
     * The ProgramIdForm overload of the same URL, parsed as FansPrerogative. Since both overloads
     * hit one endpoint, any change to its reply affects both decoders.
     */
    @POST("live/fans/group/queryPrivilege")
    fun queryPrivilege(@Body form: ProgramIdForm): Observable<Root<FansPrerogative>>

    /**
     * fansDesc, fansGroupTask, fansGroupTaskV2 and fansGroupWelfare all take FansListForm. Each
     * has its own FansGroupV3 result bean, so only the method chosen selects the decoder.
     */
    @POST("live/fans/group/fansDesc")
    fun queryFansDesc(@Body form: FansListForm): Observable<Root<FansGroupV3DescInfo>>

    /**
     * Decodes into FansGroupV3TaskInfo; the V2 path below uses a separate type.
     */
    @POST("live/fans/group/fansGroupTask")
    fun queryFansGroupTask(@Body form: FansListForm): Observable<Root<FansGroupV3TaskInfo>>

    /**
     * Parsed by FansGroupV3TaskV2Info, a different type from FansGroupV3TaskInfo, so the two task
     * endpoints cannot share one decoder.
     */
    @POST("live/fans/group/fansGroupTaskV2")
    fun queryFansGroupTaskV2(@Body form: FansListForm): Observable<Root<FansGroupV3TaskV2Info>>

    /**
     * Same FansListForm input as the other fans-group reads, with its own FansGroupV3WelfareInfo
     * reply.
     */
    @POST("live/fans/group/fansGroupWelfare")
    fun queryFansGroupWelfare(@Body form: FansListForm): Observable<Root<FansGroupV3WelfareInfo>>

    /**
     * queryFeedback and queryStock take the same FeedbackForm and both return RootListLiveData of
     * FansFeedbackItemInfo. List screens for the two can reuse one item model.
     */
    @POST("live/fans/group/queryFeedback")
    fun queryFeedback(@Body form: FeedbackForm): Observable<Root<RootListLiveData<FansFeedbackItemInfo>>>

    /**
     * Differs from queryFeedback only in path; form and item type are identical.
     */
    @POST("live/fans/group/queryStock")
    fun queryStock(@Body form: FeedbackForm): Observable<Root<RootListLiveData<FansFeedbackItemInfo>>>

    /**
     * Takes no caller input; the default VoidForm is the entire body, built fresh for each call.
     */
    @POST("live/fans/group/queryLucky")
    fun queryLucky(@Body form: VoidForm = VoidForm()): Observable<Root<FansGroupV3LuckyInfo>>

    /**
     * 查询房间内麦序详细信息
     */
    @POST("live/room/mic/queryMicInfo")
    fun queryMicInfo(@Body form: ProgramIdForm): Observable<Root<QueryMicInfo>>

    /**
     * 查看房间内麦序设置
     */
    @POST("live/room/mic/settings")
    fun micSettings(@Body session: SessionForm): Observable<Root<MicroSettingInfo>>

    /**
     * micCreate returns only VoidResult. The id that micAccept and micReject need in RoomMicIdForm
     * must therefore come from another reply, not from this one.
     */
    @POST("live/room/mic/create")
    fun micCreate(@Body form: RoomMicCreateForm): Observable<Root<VoidResult>>

    /**
     * micAccept and micReject share RoomMicIdForm, so the same id form can be sent to either path.
     */
    @POST("live/room/mic/accept")
    fun micAccept(@Body form: RoomMicIdForm): Observable<Root<VoidResult>>

    /**
     * Rejecting posts the same RoomMicIdForm type as accepting; only the path decides the outcome.
     */
    @POST("live/room/mic/reject")
    fun micReject(@Body form: RoomMicIdForm): Observable<Root<VoidResult>>

    //关闭当前房间的麦序
    @POST("live/room/mic/finish")
    fun micFinish(@Body form: ProgramIdForm): Observable<Root<VoidResult>>

    /**
     * The reply is a raw ArrayList of ProgramLiveIndexInfo rather than a RootListLiveData page.
     * SessionForm is the only input and there is no offset.
     */
    @POST("live/room/mic/queryRecent")
    fun queryRecent(@Body form: SessionForm): Observable<Root<ArrayList<ProgramLiveIndexInfo>>>

    /**
     * 爆灯中奖记录
     */
    @POST("live/room/interact/queryAwardRecords")
    fun queryBuriedTreasureRecordInfo(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<BuriedTreasureRecordInfo>>>

    /**
     * menuInfoV2 takes LiveForm and returns NewMenuBean, while queryMenuInfo takes ProgramIdForm
     * and returns MenuBean. The two menu versions share neither request nor reply types.
     */
    @POST("live/room/interact/menuInfoV2")
    fun menuInfoV2(@Body form: LiveForm): Observable<Root<NewMenuBean>>

    /**
     * The older menu read: ProgramIdForm in, MenuBean out.
     */
    @POST("live/room/interact/menuInfo")
    fun queryMenuInfo(@Body form: ProgramIdForm): Observable<Root<MenuBean>>

    /**
     * 分享信息
     */
    @POST("live/room/interact/shareInfo")
    fun shareInfo(@Body form: LiveForm): Observable<Root<ShareObject>>

    /**
     * Posts BoxForm and decodes PlayerBoxBean. As an action, each extra subscription sends another
     * attempt to the server.
     */
    @POST("live/room/interact/robTreasureBox")
    fun robTreasureBox(@Body form: BoxForm): Observable<Root<PlayerBoxBean>>

    //刷新用户信息
    @POST("live/room/info/refreshUser")
    fun getRoomUserInfo(@Body form: UserEnterRoomForm): Observable<Root<UserInfo>>

    //进入直播间的基本直播间信息
    @POST("live/room/info/basic")
    fun getLivRoomBase(@Body form: UserEnterRoomForm): Observable<Root<UserEnterRoomRespBase>>

    //进入直播间
    @POST("live/room/info/enter")
    fun enterLivRoom(@Body form: UserEnterRoomForm): Observable<Root<UserEnterRoomRespDto>>

    //推荐直播间
    @POST("live/room/info/recommend")
    fun findRecommendPrograms(@Body form: RecommendProgramForm): Observable<Root<RecommendInfo>>

    //存活心跳
    @POST("live/room/info/userAlive")
    fun alive(@Body form: AliveForm): Observable<Root<VoidResult>>

    //礼物背包
    @POST("live/room/consume/bag")
    fun bag(@Body form: ProgramIdForm = ProgramIdForm()): Observable<Root<List<LiveGiftDto>>>

    //发送弹幕礼物
    @POST("live/room/consume/sendDanmu")
    fun danmu(@Body form: DanmuForm): Observable<Root<BeansResult>>

    //游戏列表
    @POST("live/room/consume/gameList")
    fun gameList(@Body session: LiveForm): Observable<Root<List<SingleGame>>>

    //查询守护信息
    @POST("live/room/consume/guardInfo")
    fun guardInfo(@Body form: LiveForm): Observable<Root<GuardInfo>>

    //守护列表
    @POST("live/room/consume/guardList")
    fun guardList(@Body form: QueryGuardForm): Observable<Root<RootListLiveData<RoomUserInfo>>>

    //礼物图鉴
    @POST("live/room/consume/handbook")
    fun handbook(@Body form: EmptyForm = EmptyForm()): Observable<Root<List<Handbook>>>

    //查询折扣
    @POST("live/room/consume/queryDiscount")
    fun queryDiscount(@Body form: DiscountForm): Observable<Root<RootListLiveData<DiscountItemInfo>>>

    //PK最近记录
    @POST("live/room/pk/latelyHis")
    fun latelyHis(@Body form: EmptyForm = EmptyForm()): Observable<Root<List<SinglePkRecord>>>

    //查询直播间管理员
    @POST("live/room/info/listRoomMangerUser")
    fun queryManagerList(@Body form: OnLineForm): Observable<Root<NewOnlineLiveData<OnlineUserInfo>>>

    //查询已设观看切换权限的人员列表
    @POST("live/room/info/switchList")
    fun switchList(@Body form: SwitchForm): Observable<Root<ArrayList<SwitchBean>>>

    //查询直播间在线列表
    @POST("live/room/info/listRoomUserV2")
    fun queryNormalList(@Body form: OnLineForm): Observable<Root<NewOnlineLiveData<OnlineUserInfo>>>

    //查询直播间皇室成员
    @POST("live/room/info/listRoomRoyalUserV1")
    fun queryRoyalList(@Body form: OnLineForm): Observable<Root<NewOnlineLiveData<OnlineUserInfo>>>

    //查询直播间皇室成员
    @POST("live/room/info/listRoomRoyalUser")
    fun listRoomRoyalUser(@Body form: QueryRoomUserForm): Observable<Root<RootListLiveData<RoomUserInfo>>>

    //查询直播间管理员
    @POST("live/room/info/listRoomMangerUser")
    fun listRoomMangerUser(@Body form: QueryManagerForm): Observable<Root<RootListLiveData<RoomUserInfo>>>

    //查询 进入直播间的用户列表
    @POST("live/room/info/listRoomUserV1")
    fun listRoomUser(@Body form: QueryRoomUserForm): Observable<Root<OnlineLiveData<RoomUserInfo>>>

    /**
     * 主播和观众leave调用
     */
    @POST("live/room/info/leave")
    fun leave(@Body form: AliveForm): Observable<Root<VoidResult>>

    /**
     * Posts ReportRescueForm and expects only VoidResult back, so success is read from Root alone.
     */
    @POST("live/room/info/saveSalvationRemind")
    fun saveSalvationRemind(@Body form: ReportRescueForm): Observable<Root<VoidResult>>

    /**
     * 房间内赠送礼物
     */
    @POST("live/room/consume/sendGift")
    fun sendGiftV11(@Body form: NewSendGiftForm): Observable<Root<SendGiftResult>>

    /**
     * 发红包
     */
    @POST("live/giftRedPacket/grant")
    fun sendRedPacket(@Body form: RedPacketForm): Observable<Root<RedPacketInfo>>

    /**
     * 获取红包礼物清单
     */
    @POST("live/giftRedPacket/giftList")
    fun queryGiftList(@Body form: RedPacketForm): Observable<Root<ArrayList<RedPacketGiftInfo>>>

    /**
     * 开通守护
     */
    @POST("live/room/consume/openGuard")
    fun openGuard(@Body form: MallBuyForm): Observable<Root<VoidResult>>


    /**
     * 查询直播间守护列表
     */
    @POST("live/room/info/listRoomGuardUser")
    fun queryGuardList(@Body form: OnLineForm): Observable<Root<NewOnlineLiveData<OnlineUserInfo>>>

    /**
     * 查询当前房间红包雨信息
     */
    @POST("live/giftRedPacket/info")
    fun queryRedPacketInfo(@Body form: RedPacketForm): Observable<Root<MsgRedPacketInfo>>

    /**
     * open and info both take RedPacketForm and decode to MsgRedPacketInfo, so the state after
     * opening fits the same model that queryRedPacketInfo returns.
     */
    @POST("live/giftRedPacket/open")
    fun openRedPacket(@Body form: RedPacketForm): Observable<Root<MsgRedPacketInfo>>

    /**
     * Sends only the default VoidForm. The reply is RedPacketPageInfo, which is distinct from the
     * per-packet MsgRedPacketInfo.
     */
    @POST("live/giftRedPacket/panel")
    fun queryRedPacketPage(@Body form: VoidForm = VoidForm()): Observable<Root<RedPacketPageInfo>>

    //红包
    @POST("live/redpacket/info")
    fun getRedPacketInfo(@Body form: RedPackageForm): Observable<Root<YearRedPackageResult>>

    /**
     * rob takes RedPackageForm and returns YearRedPackageResult, the same types getRedPacketInfo
     * uses. Reading and robbing share one form and one reply model.
     */
    @POST("live/redpacket/rob")
    fun saveGetRedPacket(@Body form: RedPackageForm): Observable<Root<YearRedPackageResult>>

    /**
     * robV1 has exactly the same form and reply types as rob, so switching between the two
     * versions touches only the method called.
     */
    @POST("live/redpacket/robV1")
    fun robV1RedPacket(@Body form: RedPackageForm): Observable<Root<YearRedPackageResult>>

    /**
     * The path lies outside live/, and the payload is a bare Int inside Root. Callers read a
     * number rather than a bean.
     */
    @POST("userLiveExt/grabRedPacket")
    fun grabRedPacket(@Body form: UserAndProgramForm): Observable<Root<Int>>

    /**
     * validatePri and validatePub share ValidateForm and ValidateSpamResult; only the
     * sendPriMessage versus sendPubMessage path separates them.
     */
    @POST("live/room/consume/sendPriMessage")
    fun validatePri(@Body form: ValidateForm): Observable<Root<ValidateSpamResult>>

    /**
     * Same form and result types as validatePri, posted to sendPubMessage.
     */
    @POST("live/room/consume/sendPubMessage")
    fun validatePub(@Body form: ValidateForm): Observable<Root<ValidateSpamResult>>

    /**
     * Posted under chat/ rather than live/, yet it reuses AliveForm, the body also sent by alive
     * and leave.
     */
    @POST("chat/addHeart")
    fun addHeart(@Body form: AliveForm): Observable<Root<VoidResult>>

    //领取专属体验礼物（守护）
    @POST("live/room/consume/openExperienceGuard")
    fun openExperienceGuard(@Body form: MallBuyForm): Observable<Root<VoidResult>>

    /**
     * 前往抽奖
     */
    @POST("live/room/draw/executorDraw")
    fun executorDraw(@Body form: LottoForm): Observable<Root<DrawResult>>

    //查询直播间抽奖内容
    @POST("live/room/draw/showDrawInfo")
    fun showDrawInfo(@Body form: LottoForm): Observable<Root<LottoDetail>>

    //查询抽奖记录
    @POST("live/room/draw/queryDrawRecord")
    fun queryDrawRecord(@Body form: ProgramIdForm): Observable<Root<List<SingleLottoAward>>>

    //真实发弹幕的接口
    @POST("live/room/consume/sendCallbackMsg")
    fun sendCallbackMsg(@Body form: CallbackForm): Observable<Root<VoidResult>>

    //充值配置
    @POST("live/room/info/rechargeRoyal")
    fun queryRechargeRoyal(@Body form: EmptyForm = EmptyForm()): Observable<Root<RoyalRechargeActVO>>


    /**
     * 盲盒礼物赠送明细
     */
    @POST("live/room/consume/blindBox")
    fun blindBox(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<BlindGiftExplainInfo>>>


    /**
     * 爆灯榜单列表
     */
    @POST("live/room/interact/climbHideTreasureInfoV2")
    fun queryBuriedTreasureTopInfo(@Body form: VoidForm = VoidForm()): Observable<Root<BuriedTreasureTopInfo>>

    /**
     * 爆灯信息
     */
    @POST("live/room/interact/hideTreasureInfo")
    fun queryBuriedTreasureInfo(@Body form: VoidForm = VoidForm()): Observable<Root<BuriedTreasureInfo>>

    /**
     * 打开爆灯箱子
     */
    @POST("live/room/interact/saveHideTreasureDrawV2")
    fun lottoBuriedTreasure(@Body form: BuriedTreasureForm): Observable<Root<BuriedTreasureAwardInfo>>

    /**
     * 领取全部奖励
     */
    @POST("live/room/interact/receiveAllAward")
    fun receiveTopAward(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<BuriedTreasureGiftInfo>>>

    /**
     * 赛车相关
     */
    @POST("live/game/factorycar/info")
    fun carFactoryBasic(@Body form: ProgramIdForm): Observable<Root<LuxuryCarFactoryBasic>>

    /**
     * cardList, carAutoUpgradeData and carFactoryBasic all take ProgramIdForm, so only the path
     * selects which factory-car reply comes back.
     */
    @POST("live/game/factorycar/card")
    fun cardList(@Body form: ProgramIdForm): Observable<Root<ArrayList<CarSingleCard>>>

    /**
     * carExchange has its own CarExchangeForm and CarExchangeResult. Because it changes state, a
     * repeated subscription sends the exchange again.
     */
    @POST("live/game/factorycar/exchange")
    fun carExchange(@Body form: CarExchangeForm): Observable<Root<CarExchangeResult>>

    /**
     * Returns an ArrayList of CarAutoSingleChoose with no paging wrapper, read for the program in
     * ProgramIdForm.
     */
    @POST("live/game/factorycar/auto")
    fun carAutoUpgradeData(@Body form: ProgramIdForm): Observable<Root<ArrayList<CarAutoSingleChoose>>>

    /**
     * Posts CarLevelUpForm and decodes CarLevelUpResult. Like carExchange, it is an action that
     * repeats on resubscription.
     */
    @POST("live/game/factorycar/levelUp")
    fun carLevelUp(@Body form: CarLevelUpForm): Observable<Root<CarLevelUpResult>>

    /**
     * 主播后台
     */
    @POST("live/anchor/show/cutoverScreenType")
    fun cutoverScreenType(@Body form: SwitchScreenForm): Observable<Root<VoidResult>>

    /**
     * liveStat and myIncome send only the default EmptyForm and return LiveStatBean and
     * MyIncomeBean respectively.
     */
    @POST("live/anchor/show/liveStat")
    fun liveStat(@Body form: EmptyForm = EmptyForm()): Observable<Root<LiveStatBean>>

    /**
     * Same default EmptyForm body as liveStat, decoded into MyIncomeBean.
     */
    @POST("live/anchor/show/myIncome")
    fun myIncome(@Body form: EmptyForm = EmptyForm()): Observable<Root<MyIncomeBean>>

    //主播仓库
    @POST("live/assistant/web/store/storeList")
    fun storeList(@Body form: EmptyForm = EmptyForm()): Observable<Root<List<AnchorBagGiftBean>>>

    /**
     * Identifies the item through GoodsIdForm and returns UseStoreResult. It pairs with storeList
     * above, which reads the store with the default EmptyForm.
     */
    @POST("live/assistant/web/store/anchorUseStore")
    fun anchorUseStore(@Body form: GoodsIdForm): Observable<Root<UseStoreResult>>

    /**
     * 星球攻击模式信息
     */
    @POST("live/game/planet/attackMode")
    fun planetAttackMode(@Body form: ProgramIdForm): Observable<Root<PlanetAttackBean>>

    /**
     * hitPlanet posts HitPlanetForm and decodes HitPlanetBean. The reads around it (attackMode,
     * casualMode, home) take only ProgramIdForm.
     */
    @POST("live/game/planet/hitPlanet")
    fun hitPlanet(@Body form: HitPlanetForm): Observable<Root<HitPlanetBean>>

    /**
     * Uses its own AwardAssistantForm and AwardAssistantBean rather than the ProgramIdForm used by
     * the planet reads.
     */
    @POST("live/game/planet/awardAssistant")
    fun awardAssistant(@Body form: AwardAssistantForm): Observable<Root<AwardAssistantBean>>

    /**
     * The attack-mode and casual-mode award lists are both paged with OffsetForm but parse into
     * different item beans, AttackAwardBean and RelaxationAwardBean.
     */
    @POST("live/game/planet/attackModeAward")
    fun attackModeAward(@Body form: OffsetForm): Observable<Root<RootListLiveData<AttackAwardBean>>>

    // 休闲模式
    @POST("live/game/planet/casualMode")
    fun planetCasualMode(@Body form: ProgramIdForm): Observable<Root<PlanetCasualBean>>

    /**
     * Paged with OffsetForm like attackModeAward, decoded into RelaxationAwardBean items.
     */
    @POST("live/game/planet/casualAward")
    fun casualAward(@Body form: OffsetForm): Observable<Root<RootListLiveData<RelaxationAwardBean>>>

    /**
     * Answers with BeansResult, the same type getUserCoin and danmu return, so the caller can read
     * it with that shared model.
     */
    @POST("live/game/planet/startCasual")
    fun startCasual(@Body form: ProgramIdForm): Observable<Root<BeansResult>>

    /**
     * Takes RelaxationCloseBean, which is imported from the form package, and returns
     * RelaxationResultBean.
     */
    @POST("live/game/planet/closeCasual")
    fun closeCasual(@Body form: RelaxationCloseBean): Observable<Root<RelaxationResultBean>>

    /**
     * Reads PlanetHomeBean with only ProgramIdForm.
     */
    @POST("live/game/planet/home")
    fun planetHome(@Body form: ProgramIdForm): Observable<Root<PlanetHomeBean>>

    /**
     * Posts UseWeaponForm and decodes UseWeaponResult. As an action, it repeats if the Observable
     * is resubscribed.
     */
    @POST("live/game/planet/useWeapon")
    fun useWeapon(@Body form: UseWeaponForm): Observable<Root<UseWeaponResult>>

    /**
     * 一元弹窗信息
     */
    @POST("live/room/app/grow/v19/showPopup")
    fun oneYuanShowPopup(@Body form: VoidForm = VoidForm()): Observable<Root<OneYuanInfo>>

    /**
     * 确认
     */
    @POST("live/room/app/grow/v19/confirm")
    fun oneYuanConfirm(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    /**
     * 查询翻牌配置
     */
    @POST("live/room/card/queryConfig")
    fun queryConfig(@Body form: FlipCardForm): Observable<Root<FlipCardExplainResult>>


    /**
     * Every live/room/card endpoint takes the same FlipCardForm, so the fields a caller fills
     * decide what each path reads.
     */
    @POST("live/room/card/queryMoreProgram")
    fun queryMoreProgram(@Body form: FlipCardForm): Observable<Root<RootListLiveData<FlipCardMoreItemInfo>>>

    /**
     * notAward and turnHis share the FlipCardHistoryItemInfo list model, so one list adapter can
     * show either.
     */
    @POST("live/room/card/notAward")
    fun notAward(@Body form: FlipCardForm): Observable<Root<RootListLiveData<FlipCardHistoryItemInfo>>>

    /**
     * Returns only VoidResult, so any updated card state must be read through another card
     * endpoint.
     */
    @POST("live/room/card/commentAward")
    fun commentAward(@Body form: FlipCardForm): Observable<Root<VoidResult>>

    /**
     * Uses the same FlipCardForm and history item model as notAward; only the path differs.
     */
    @POST("live/room/card/turnHis")
    fun turnHis(@Body form: FlipCardForm): Observable<Root<RootListLiveData<FlipCardHistoryItemInfo>>>

    /**
     * Returns a single FlipCardExplainItemInfo. As an action, each resubscription posts another
     * turn.
     */
    @POST("live/room/card/turnCard")
    fun turnCard(@Body form: FlipCardForm): Observable<Root<FlipCardExplainItemInfo>>

    /**
     * 红包任务完成
     */
    @POST("live/room/interact/saveRedBoxFinish")
    fun saveRedBoxFinish(@Body form: ReceiveTaskAwardForm): Observable<Root<VoidResult>>

    /**
     * Defaults to a freshly built LiveGiftForm, while getLuckyBag below defaults to VoidForm.
     */
    @POST("live/room/app/queryLuckyBag")
    fun queryLuckyBag(@Body form: LiveGiftForm = LiveGiftForm()): Observable<Root<LuckyBagInfo>>

    /**
     * Sends the default VoidForm and decodes LuckgBagAwardInfo. It is an action, so retries repeat
     * it.
     */
    @POST("live/room/app/getLuckyBag")
    fun getLuckyBag(@Body form: VoidForm = VoidForm()): Observable<Root<LuckgBagAwardInfo>>

    /**
     * Defaults to a new ScoreRankResultForm and, like queryScoreByThis, returns RootListLiveData
     * of RankingsResult.
     */
    @POST("live/room/rank/fansRank")
    fun queryFansRank(@Body form: ScoreRankResultForm = ScoreRankResultForm()): Observable<Root<RootListLiveData<RankingsResult>>>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path the
     * base URL has. With a base path of /api/, this hits /live/room/rank/receiveGift while
     * rankRefresh hits /api/live/room/rank/rankRefresh.
     */
    @POST("/live/room/rank/receiveGift")
    fun receiveGift(@Body form: EmptyForm = EmptyForm()): Observable<Root<List<ReceiveGiftBean>>>

    /**
     * 查询直播间福利抽奖内容
     */
    @POST("live/room/draw/queryWelfareSociety")
    fun queryWelfareSociety(@Body form: ProgramIdForm): Observable<Root<LottoListBean>>

    /**
     * 查询直播间鲤鱼戏珠内容
     */
    @POST("live/wish/flushInfo")
    fun queryKoiFlushInfo(@Body form: VoidForm = VoidForm()): Observable<Root<WishKoiResult>>

    /**
     * 查询嘉宾列表
     */
    @POST("live/room/consume/guest")
    fun queryGuestList(@Body form: ProgramIdForm): Observable<Root<ArrayList<GuestInfo>>>

    /**
     * koiList and myAwardList share WishKoiForm and the WishKoiUserInfo list model. Either list
     * can page through the same form type.
     */
    @POST("live/wish/koiList")
    fun queryKoiMoreList(@Body form: WishKoiForm): Observable<Root<RootListLiveData<WishKoiUserInfo>>>

    /**
     * Decodes to WishKoiResult, the same type queryKoiFlushInfo returns, and both send only the
     * default VoidForm.
     */
    @POST("live/wish/wishingPoolInfo")
    fun queryWishPoolInfo(@Body form: VoidForm = VoidForm()): Observable<Root<WishKoiResult>>

    /**
     * Same form and item model as queryKoiMoreList, posted to myAwardList.
     */
    @POST("live/wish/myAwardList")
    fun queryMyList(@Body form: WishKoiForm): Observable<Root<RootListLiveData<WishKoiUserInfo>>>

    /**
     * 幸运排行榜
     */
    @POST("live/wish/luckyRank")
    fun luckyRank(@Body form: VoidForm = VoidForm()): Observable<Root<WishKoiLuckAnchorInfo>>

    /**
     * 查询充值优惠券信息
     */
    @POST("user/pay/recharge/couponInfo")
    fun queryCouponInfo(@Body form: CouponForm): Observable<Root<ArrayList<CouponItemInfo>>>

    /**
     * Sends the default VoidForm and decodes RechargeGiftBagInfo. It sits next to queryCouponInfo
     * under user/pay/recharge.
     */
    @POST("user/pay/recharge/rechargeGiftBagInfo")
    fun queryRechargeGiftBagInfo(@Body form: VoidForm = VoidForm()): Observable<Root<RechargeGiftBagInfo>>

    /**
     * 查询主题内容
     */
    @POST("live/program/theme/themeShowInfo")
    fun queryThemeMessage(@Body form: LiveForm = LiveForm()): Observable<Root<ThemeShowInfoVO>>

    @POST("live/room/info/enter/ext")
    fun enterExt(@Body liveRoomForm: EnterExForm): Observable<Root<EnterExt>>

    /**
     * Reads PassLevelNeedGiftBean using PassLevelForm, a form type no other level endpoint uses.
     */
    @POST("live/room/level/info")
    fun queryLevelPassInfo(@Body form: PassLevelForm): Observable<Root<PassLevelNeedGiftBean>>

    /**
     * Sends the default VoidForm and decodes one PassBestRecord.
     */
    @POST("live/room/level/bestRecord")
    fun bestRecord(@Body form: VoidForm = VoidForm()): Observable<Root<PassBestRecord>>

    /**
     * Pages the level ranking with QueryPassRankForm into RootListLiveData of PassRankBean.
     */
    @POST("live/room/level/levelRank")
    fun queryLevelRank(@Body form: QueryPassRankForm): Observable<Root<RootListLiveData<PassRankBean>>>

    /**
     * Reads PassAnchorInfo with LiveForm rather than ProgramIdForm.
     */
    @POST("live/room/level/anchorInfo")
    fun queryAnchorPassInfo(@Body form: LiveForm): Observable<Root<PassAnchorInfo>>

    /**
     * usePassCard and onKeyPassSendGift post the same OneKeySendGiftForm and both return
     * SendResult. The method called, not the form, picks the path.
     */
    @POST("live/room/level/useCarnet")
    fun usePassCard(@Body form: OneKeySendGiftForm): Observable<Root<SendResult>>

    /**
     * Shares form and reply type with usePassCard and differs only in posting to
     * live/room/level/sendGift.
     */
    @POST("live/room/level/sendGift")
    fun onKeyPassSendGift(@Body form: OneKeySendGiftForm): Observable<Root<SendResult>>

    /**
     * 周榜
     * */
    @POST("live/room/rank/weekV2")
    fun queryScoreByWeekV2(@Body from: ScoreRankResultForm): Observable<Root<WeekRankResult<RankingsResult>>>

    /**
     * 周星
     */
    @POST("live/rank/weekstar/thisWeekRank")
    fun thisWeekRank(@Body form: WeekStarForm = WeekStarForm()): Observable<Root<WeekStarHeadInfo>>

    /**
     * thisWeekRank and lastWeekRank share WeekStarHeadInfo, so one view model can show either
     * week.
     */
    @POST("live/rank/weekstar/lastWeekRank")
    fun lastWeekRank(@Body form: WeekStarForm = WeekStarForm()): Observable<Root<WeekStarHeadInfo>>

    /**
     * Like every week-star call here, it defaults to a new WeekStarForm, so Kotlin callers can
     * omit the form.
     */
    @POST("live/rank/weekstar/rankQuery")
    fun rankQuery(@Body form: WeekStarForm = WeekStarForm()): Observable<Root<WeekStarInfo>>

    /**
     * Defaults WeekStarForm and decodes WeekStarRankingInfo rather than the head info the two week
     * calls use.
     */
    @POST("live/rank/weekstar/ranking")
    fun ranking(@Body form: WeekStarForm = WeekStarForm()): Observable<Root<WeekStarRankingInfo>>

    /**
     * 抢宝
     * */
    @POST("user/robTreasure/pop")
    fun querySnatchTreasureInfo(@Body form: VoidForm = VoidForm()): Observable<Root<SnatchTreasureInfo>>

    /**
     * Records come back as a plain ArrayList of SnatchTreasureRecordItems, with no paging form
     * sent.
     */
    @POST("user/robTreasure/myRecords")
    fun querySnatchTreasureMyRecords(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<SnatchTreasureRecordItems>>>

    /**
     * 领取体验守护
     */
    @POST("live/room/app/saveExperienceGuard")
    fun saveExperienceGuard(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    /**
     * 热门排行榜
     * */
    @POST("live/room/rank/hotRank")
    fun queryHotRank(@Body form: ScoreRankResultForm = ScoreRankResultForm()): Observable<Root<RootListLiveData<HotRankingsResult>>>

    /**
     * Defaults to LiveGiftForm while queryHotRank defaults to ScoreRankResultForm. The detail
     * reply is a single HowHotRankInfo, not a list.
     */
    @POST("live/room/rank/hotRankDetail")
    fun queryHotRankDetail(@Body form: LiveGiftForm = LiveGiftForm()): Observable<Root<HowHotRankInfo>>

    /**
     * Lists NewUserGiftInfo entries using only the default VoidForm.
     */
    @POST("user/act/packs/packsInfo")
    fun queryNewUserBag(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<NewUserGiftInfo>>>

    /**
     * Claims with the default VoidForm and gets only VoidResult, so the pack list must be
     * refetched to see a change.
     */
    @POST("user/act/packs/ReceivePacks")
    fun getNewUserBag(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    //查询用户虚拟币
    @POST("user/acct/info/beans")
    fun getUserCoin(@Body form: SessionForm): Observable<Root<BeansResult>>

    /**
     * 移动端开始直播
     */
    @POST("live/anchor/show/startAppLiving")
    fun appStartLiving(@Body startLivingForm: StartLivingForm): Observable<Root<UserEnterRoomRespDto>>

    /**
     * 移动端结束直播
     */
    @POST("live/anchor/show/stopAppLiving")
    fun appStopLiving(@Body stopLiveForm: SessionForm): Observable<Root<StopBean>>
    //检测直播心跳状态
    @POST("live/anchor/show/checkAlive")
    fun modPlayTimes(@Body newLiveHeartForm: NewLiveHeartForm): Observable<Root<VoidResult>>

    /**
     * Sends only the default VoidForm; success is read from Root since the payload is VoidResult.
     */
    @POST("live/anchor/show/toggleCDNSucc")
    fun toggleCDNSucc(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    //获取直播回顾信息
    @POST("live/anchor/show/lastStat")
    fun todayStat(@Body liveForm: LiveForm): Observable<Root<StopBean>>
    //更新折扣设置
    @POST("user/acct/info/updateDiscountSet")
    fun updateDiscountSet(@Body form: VoidForm = VoidForm()): Observable<Root<Boolean>>

    /**
     * anchorInfo and myInfo both take ProgramIdForm and decode to GiftBookInfo, so one model
     * renders both views.
     */
    @POST("live/giftAtlas/anchorInfo")
    fun queryGiftBookAnchorInfo(@Body form: ProgramIdForm): Observable<Root<GiftBookInfo>>

    /**
     * Same form and reply type as queryGiftBookAnchorInfo; only the path changes.
     */
    @POST("live/giftAtlas/myInfo")
    fun queryGiftBookMyInfo(@Body form: ProgramIdForm): Observable<Root<GiftBookInfo>>

    /**
     * Posts GiftBookForm and returns a Boolean inside Root rather than a bean.
     */
    @POST("live/giftAtlas/award")
    fun queryGiftBookReceiveAward(@Body form: GiftBookForm): Observable<Root<Boolean>>

    /**
     * 查询节目和流信息
     */
    @POST("live/anchor/show/streamV1")
    fun getMyProgramAndStreamId(@Body session: SessionForm): Observable<Root<GuardAgainst>>

    /**
     * 获取最新的ImToken
     */
    @POST("user/acct/info/updateImToken")
    fun updateToken(@Body form: SessionForm): Observable<Root<NewSession>>

    /**
     * 查询免费礼物信息
     */
    @POST("pk/queryFreeGiftInfo")
    fun queryFreeGiftInfo(@Body form: SessionForm): Observable<Root<FreeGiftInfo>>

    /**
     * 领取免费礼物
     */
    @POST("pk/obtainFreeGift")
    fun obtainFreeGift(@Body form: SessionForm): Observable<Root<ObtainFreeGiftDto>>


    @POST
    fun testPost(@Url url: String, @Body form: CallbackForm): Observable<Root<VoidResult>>

    /**
     * 主播协议
     */
    @POST("ccs/cms/agreement")
    fun anchorAgreement(@Body form: AgreementResultForm): Observable<Root<VoidResult>>

    /**
     * Reads AnchorAgreementBean with the default EmptyForm. anchorAgreement above posts
     * AgreementResultForm and gets only VoidResult.
     */
    @POST("live/anchor/show/checkProtocol")
    fun anchorCheckProtocol(@Body form: EmptyForm = EmptyForm()): Observable<Root<AnchorAgreementBean>>

    //弹窗状态
    @POST("live/activity/popup/status")
    fun bannerStatus(@Body form: BannerStatusForm): Observable<Root<BannerStatusBean>>

    /**
     * Shares BannerStatusForm with bannerStatus but returns an ArrayList of
     * SingleBannerCheckResult instead of one BannerStatusBean. The path is sent exactly as
     * written, capital A included.
     */
    @POST("live/activity/popup/AllStatus")
    fun allBannerStatus(@Body form: BannerStatusForm): Observable<Root<ArrayList<SingleBannerCheckResult>>>

    /**
     *  PK排位主播信息
     */
    @POST("/live/pk/stage/info")
    fun queryAnchorRankInfo(@Body form: PkRankForm): Observable<Root<PkRankAnchorInfo>>

    /**
     *  PK排位进行中记录
     */
    @POST("/live/pk/stage/pking")
    fun queryAnchorLogbuchList(@Body form: PkRankForm): Observable<Root<RootListLiveData<LogbuchListInfo>>>

    /**
     *  PK排位赛季排行
     */
    @POST("/live/pk/stage/rank")
    fun queryAnchorSeasonList(@Body form: VoidForm = VoidForm()): Observable<Root<PkRankAnchorRankListInfo>>

    /**
     *  PK排位PK记录
     */
    @POST("/live/pk/stage/pkList")
    fun queryAnchorPkList(@Body form: PkRankForm): Observable<Root<PkRankRecordListInfo>>

    /**
     * A leading-slash path like the other /live/pk/stage reads, so it resolves from the host root.
     * It sends only the default VoidForm.
     */
    @POST("/live/pk/stage/userMvp")
    fun queryUserMvpList(@Body form: VoidForm = VoidForm()): Observable<Root<PkRankUserMvpListInfo>>

    /**
     * Also resolves from the host root because of the leading slash; it takes PkRankForm and
     * decodes PkRankUserRankInfo.
     */
    @POST("/live/pk/stage/userRank")
    fun queryUserRankList(@Body form: PkRankForm): Observable<Root<PkRankUserRankInfo>>

    /**
     *  开启PK排位
     */
    @POST("live/pk/stage/open")
    fun stageOpen(@Body form: ProgramIdForm): Observable<Root<VoidResult>>

    /**
     * Posts to the same /live/pk/stage/rank as queryAnchorSeasonList, with identical form and
     * result types. stageOpen, stageCancel, stageMatch and stageStart instead use relative
     * live/pk/stage paths under the base URL.
     */
    @POST("/live/pk/stage/rank")
    fun queryPkRankStart(@Body form: VoidForm = VoidForm()): Observable<Root<PkRankAnchorRankListInfo>>

    /**
     *  取消PK排位匹配
     */
    @POST("live/pk/stage/cancel")
    fun stageCancel(@Body form: ProgramIdForm): Observable<Root<VoidResult>>

    /**
     *  PK排位匹配
     */
    @POST("live/pk/stage/match")
    fun stageMatch(@Body form: ProgramIdForm): Observable<Root<RankMathCountDownData>>

    /**
     *  开始PK排位
     */
    @POST("live/pk/stage/start")
    fun stageStart(@Body form: EmptyForm): Observable<Root<VoidResult>>

    /**
     *  查询主播的广播发布推流地址
     */
    @POST("live/room/info/getZegoPushUrl")
    fun getZegoPushUrl(@Body form: ProgramIdForm): Observable<Root<PublishUrl>>

    /**
     *  查询直播间礼物
     */
    @POST("live/room/consume/giftsInfo1")
    fun queryLiveGift1(@Body form: LiveGiftForm): Observable<Root<GiftDataDto>>

    /**
     * Takes LiveForm explicitly, whereas queryThemeMessage gives LiveForm a default. The reply is
     * ThemeProgramBean.
     */
    @POST("live/program/theme/showList")
    fun themeShowList(@Body form: LiveForm): Observable<Root<ThemeProgramBean>>


    //查询首充状态
    @POST("live/room/info/day/firstRecharge")
    fun queryFirstRechargeStatus(@Body form: VoidForm = VoidForm()): Observable<Root<DebrisParams>>

    //查询排行榜
    @POST("live/room/rank/show")
    fun queryScoreByThis(@Body from: ScoreRankResultForm): Observable<Root<RootListLiveData<RankingsResult>>>

    /**
     * Month ranking uses the same ScoreRankResultForm and RankingsResult list model as
     * queryScoreByThis.
     */
    @POST("live/room/rank/month")
    fun queryScoreByMonth(@Body from: ScoreRankResultForm): Observable<Root<RootListLiveData<RankingsResult>>>

    /**
     * Week ranking shares form and list model with queryScoreByThis. weekV2 above instead wraps
     * RankingsResult in WeekRankResult.
     */
    @POST("live/room/rank/week")
    fun queryScoreByWeek(@Body from: ScoreRankResultForm): Observable<Root<RootListLiveData<RankingsResult>>>

    //查询周榜单的奖励
    @POST("live/room/rank/weekAwardDesc")
    fun queryWeekAwardDesc(@Body from: VoidForm = VoidForm()): Observable<Root<String>>

    //主播操作
    @POST("live/room/anchor/checkIsFollow")
    fun checkIsFollow(@Body form: LiveForm = LiveForm()): Observable<Root<Boolean>>

    /**
     * follow, unFollow and the block, monitor, remind, warn and report calls below all take
     * AnchorProgramForm and return VoidResult, so only the path tells them apart. checkIsFollow is
     * the read that returns a Boolean.
     */
    @POST("live/room/anchor/follow")
    fun queryFollow(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * Undoes queryFollow with the same AnchorProgramForm type, so the form built for following can
     * be built the same way here.
     */
    @POST("live/room/anchor/unFollow")
    fun queryUnFollow(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * Block and unblock form a pair on AnchorProgramForm, like follow and unFollow.
     */
    @POST("live/room/anchor/blockProgram")
    fun queryBlockProgram(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * Same form type as queryBlockProgram; only the unBlockProgram path differs.
     */
    @POST("live/room/anchor/unBlockProgram")
    fun queryUnBlockProgram(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * Monitor and unMonitor are another AnchorProgramForm pair returning VoidResult.
     */
    @POST("live/room/anchor/monitorProgram")
    fun queryMonitorProgram(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * The method is named queryCancelMonitorProgram, but the path it posts to is unMonitorProgram.
     */
    @POST("live/room/anchor/unMonitorProgram")
    fun queryCancelMonitorProgram(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * Returns only VoidResult, so success is read from Root alone.
     */
    @POST("live/room/anchor/remindAnchor")
    fun queryRemindAnchor(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * Same AnchorProgramForm and VoidResult shape as queryRemindAnchor, posted to warnAnchor.
     */
    @POST("live/room/anchor/warnAnchor")
    fun queryWarnAnchor(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * queryReoprtProgram and reoprtProgramNew post to the same reportProgram path. One sends
     * AnchorProgramForm and the other SaveReportProgramForm, so the server receives two body
     * shapes on one URL.
     */
    @POST("live/room/anchor/reportProgram")
    fun queryReoprtProgram(@Body form: AnchorProgramForm): Observable<Root<VoidResult>>

    /**
     * The SaveReportProgramForm variant of reportProgram; the reply is VoidResult for both
     * variants.
     */
    @POST("live/room/anchor/reportProgram")
    fun reoprtProgramNew(@Body form: SaveReportProgramForm): Observable<Root<VoidResult>>

    /**
     * blockTimeList and reportTypeList default to a new SessionForm. Both decode to an ArrayList
     * of ManagerInfo, the option model the user-side time lists below also use.
     */
    @POST("live/room/anchor/blockTimeList")
    fun queryAnchorBlockTimeList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * Same default SessionForm and ManagerInfo list as queryAnchorBlockTimeList, posted to
     * reportTypeList.
     */
    @POST("live/room/anchor/reportTypeList")
    fun queryAnchorReportList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * anchor/info and user/info both take UserProgramForm and return UserInfoInRoom, so one
     * profile model serves both.
     */
    @POST("live/room/anchor/info")
    fun queryRoomAnchorUser(@Body form: UserProgramForm): Observable<Root<UserInfoInRoom>>

    //用户操作
    @POST("live/room/user/info")
    fun queryRoomSingleUser(@Body form: UserProgramForm): Observable<Root<UserInfoInRoom>>

    /**
     * Every user-side option list from here through sheildTimeList defaults SessionForm and
     * returns an ArrayList of ManagerInfo.
     */
    @POST("live/room/user/reportTypeList")
    fun queryReportList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * Kick durations come in the same ManagerInfo list shape as the other option lists.
     */
    @POST("live/room/user/kickTimeList")
    fun queryKickList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * Same SessionForm default and ManagerInfo list, posted to gagTimeList.
     */
    @POST("live/room/user/gagTimeList")
    fun queryGagTimeList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * The platform-wide gag list uses the same model as the room gag list above.
     */
    @POST("live/room/user/platformGagTimeList")
    fun queryPlatformGagTimeList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * Same SessionForm default and ManagerInfo list, posted to the user-side blockTimeList.
     */
    @POST("live/room/user/blockTimeList")
    fun queryBlockTimeList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * The path string is sent exactly as written, so it must match the server character for
     * character.
     */
    @POST("live/room/user/sheildTimeList")
    fun querySheildTimeList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * saveReport and saveReportNew post to the same live/room/user/saveReport URL, one with
     * TipOffUserForm and one with SaveReportForm.
     */
    @POST("live/room/user/saveReport")
    fun saveReport(@Body form: TipOffUserForm): Observable<Root<VoidResult>>

    /**
     * The SaveReportForm variant of saveReport; both variants expect VoidResult.
     */
    @POST("live/room/user/saveReport")
    fun saveReportNew(@Body form: SaveReportForm): Observable<Root<VoidResult>>

    /**
     * saveDefriend reuses TipOffUserForm, the body saveReport sends.
     */
    @POST("live/room/user/saveDefriend")
    fun saveDefriend(@Body form: TipOffUserForm): Observable<Root<VoidResult>>

    /**
     * Kick, gag, platform gag, block, shield and manager changes each come as a save/un pair
     * taking UserServiceForm and returning VoidResult. Undoing an action posts the same form type
     * that performed it.
     */
    @POST("live/room/user/saveKickUser")
    fun saveKickUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Reverses saveKickUser using the same UserServiceForm type.
     */
    @POST("live/room/user/unKickUser")
    fun unKickUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Gag and unGag form a pair on UserServiceForm, returning VoidResult.
     */
    @POST("live/room/user/saveGagUser")
    fun saveGagUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Reverses saveGagUser; only the path differs.
     */
    @POST("live/room/user/unGagUser")
    fun unGagUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * The platform gag pair uses the same form type as the room gag pair and differs only in path.
     */
    @POST("live/room/user/savePlatformGagUser")
    fun savePlatformGagUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Reverses savePlatformGagUser with the same UserServiceForm.
     */
    @POST("live/room/user/unPlatformGagUser")
    fun unPlatformGagUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Block and unBlock form another UserServiceForm pair.
     */
    @POST("live/room/user/saveBlockUser")
    fun saveBlockUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Reverses saveBlockUser; the reply is VoidResult.
     */
    @POST("live/room/user/unBlockUser")
    fun unBlockUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * The method is named saveSheildUser, but the path is saveShieldUser; only the annotation
     * string reaches the server.
     */
    @POST("live/room/user/saveShieldUser")
    fun saveSheildUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Reverses saveSheildUser using the same form type.
     */
    @POST("live/room/user/unShieldUser")
    fun unShieldUser(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Promotion and its reversal below share UserServiceForm and return VoidResult.
     */
    @POST("live/room/user/upToRoomManager")
    fun upToRoomManager(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    /**
     * Pairs with upToRoomManager on the same UserServiceForm type.
     */
    @POST("live/room/user/cancelRoomManager")
    fun cancelRoomManager(@Body form: UserServiceForm): Observable<Root<VoidResult>>

    //底金库榜单
    @POST("live/room/interact/addMoneyRank")
    fun addMoneyRank(@Body form: DebrisForm): Observable<Root<AnchorVaultRankInfo>>

    //增加底金库
    @POST("live/room/interact/addMoneyStock")
    fun addMoneyStock(@Body form: DebrisForm): Observable<Root<DebrisParams>>

    //查询底金库
    @POST("live/room/interact/moneyStock")
    fun queryMoneyStock(@Body form: DebrisForm): Observable<Root<AnchorVaultInfo>>
}
