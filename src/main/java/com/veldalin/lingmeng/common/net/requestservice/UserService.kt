/*
 * Declares the HTTP contract the client uses for account, chat-room, friend, sign-in, reward,
 * store, dress-up, fan-group and social-post requests, with Retrofit generating the implementation
 * from the annotations. Every method is a POST. All but the avatar upload take one argument that
 * becomes the request body through whatever converter the owning Retrofit instance installs. The
 * avatar upload sends multipart parts instead. Each call returns an RxJava Observable of a Root
 * wrapper around the typed payload, so callers subscribe, read Root and then the payload. The
 * interface keeps no state, and no call here depends on another having run first. Many methods
 * default their body to a fresh VoidForm, EmptyForm or SessionForm, so Kotlin callers can leave
 * the argument out.
 */
package com.veldalin.lingmeng.common.net.requestservice

import com.alibaba.fastjson.JSONObject
import com.veldalin.lingmeng.common.bean.Root
import com.veldalin.lingmeng.common.bean.RootListLiveData
import com.veldalin.lingmeng.common.bean.beans.AdolescentBean
import com.veldalin.lingmeng.common.bean.beans.AgreementData
import com.veldalin.lingmeng.common.bean.beans.AnchorCitiesInfo
import com.veldalin.lingmeng.common.bean.beans.AnchorMaterialInfo
import com.veldalin.lingmeng.common.bean.beans.AuthUrlInfo
import com.veldalin.lingmeng.common.bean.beans.BadgeInfo
import com.veldalin.lingmeng.common.bean.beans.BaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.BoxResult
import com.veldalin.lingmeng.common.bean.beans.CarCompoundInfo
import com.veldalin.lingmeng.common.bean.beans.ChatInfoDetail
import com.veldalin.lingmeng.common.bean.beans.ChatRoom
import com.veldalin.lingmeng.common.bean.beans.ConsociationInfo
import com.veldalin.lingmeng.common.bean.beans.ContinueBean
import com.veldalin.lingmeng.common.bean.beans.CreateChatInfo
import com.veldalin.lingmeng.common.bean.beans.DebrisParams
import com.veldalin.lingmeng.common.bean.beans.DestroyAccountResult
import com.veldalin.lingmeng.common.bean.beans.DownloadGift
import com.veldalin.lingmeng.common.bean.beans.DynamicInfo
import com.veldalin.lingmeng.common.bean.beans.EggUpdateBean
import com.veldalin.lingmeng.common.bean.beans.EnterChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.ExtroBaseOffsetBean
import com.veldalin.lingmeng.common.bean.beans.FirstLevelComment
import com.veldalin.lingmeng.common.bean.beans.FriendRequestCountBean
import com.veldalin.lingmeng.common.bean.beans.GoodNumber
import com.veldalin.lingmeng.common.bean.beans.GuessULikeBean
import com.veldalin.lingmeng.common.bean.beans.HelpInfo
import com.veldalin.lingmeng.common.bean.beans.HomeHitBean
import com.veldalin.lingmeng.common.bean.beans.HomePageBean
import com.veldalin.lingmeng.common.bean.beans.InteractBean
import com.veldalin.lingmeng.common.bean.beans.InteractMsgBean
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsAwardInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsInfo
import com.veldalin.lingmeng.common.bean.beans.InviteFriendsRecordInfo
import com.veldalin.lingmeng.common.bean.beans.LuckyPanPageBean
import com.veldalin.lingmeng.common.bean.beans.ManagerInfo
import com.veldalin.lingmeng.common.bean.beans.MessageInfoBean
import com.veldalin.lingmeng.common.bean.beans.ModifyCountBean
import com.veldalin.lingmeng.common.bean.beans.MonthCardInfo
import com.veldalin.lingmeng.common.bean.beans.MsgAwardBean
import com.veldalin.lingmeng.common.bean.beans.MsgCountBean
import com.veldalin.lingmeng.common.bean.beans.MyFansInfo
import com.veldalin.lingmeng.common.bean.beans.NewMonthAward
import com.veldalin.lingmeng.common.bean.beans.NewMonthCardInfo
import com.veldalin.lingmeng.common.bean.beans.NewMonthLottoAward
import com.veldalin.lingmeng.common.bean.beans.NewMonthRecharge
import com.veldalin.lingmeng.common.bean.beans.NewMonthReplace
import com.veldalin.lingmeng.common.bean.beans.NewSignAwardList
import com.veldalin.lingmeng.common.bean.beans.NewSignInfo
import com.veldalin.lingmeng.common.bean.beans.NewUserCenterInfo
import com.veldalin.lingmeng.common.bean.beans.NewUserDetailInfo
import com.veldalin.lingmeng.common.bean.beans.NotifySetBean
import com.veldalin.lingmeng.common.bean.beans.OpenChatRoomBean
import com.veldalin.lingmeng.common.bean.beans.OperationDialogBean
import com.veldalin.lingmeng.common.bean.beans.OrdinaryActivitiesBean
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterDressItem
import com.veldalin.lingmeng.common.bean.beans.OrnamentCenterTabInfo
import com.veldalin.lingmeng.common.bean.beans.PackageResult
import com.veldalin.lingmeng.common.bean.beans.PrizeRecordInfo
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.QueryOneByOneResult
import com.veldalin.lingmeng.common.bean.beans.RandomProgramInfo
import com.veldalin.lingmeng.common.bean.beans.RedPointInfo
import com.veldalin.lingmeng.common.bean.beans.RemedyCardInfo
import com.veldalin.lingmeng.common.bean.beans.ReplayAndPraiseCountBean
import com.veldalin.lingmeng.common.bean.beans.ReturnAwardGiftBean
import com.veldalin.lingmeng.common.bean.beans.ReturnBean
import com.veldalin.lingmeng.common.bean.beans.ReturnBeanInPlayer
import com.veldalin.lingmeng.common.bean.beans.RotateResult
import com.veldalin.lingmeng.common.bean.beans.SettingTabResult
import com.veldalin.lingmeng.common.bean.beans.ShareObject
import com.veldalin.lingmeng.common.bean.beans.SigninAward
import com.veldalin.lingmeng.common.bean.beans.SingleComment
import com.veldalin.lingmeng.common.bean.beans.SquareFriendInfo
import com.veldalin.lingmeng.common.bean.beans.SquareFriendsInfo
import com.veldalin.lingmeng.common.bean.beans.StoreInfo
import com.veldalin.lingmeng.common.bean.beans.StoreItemInfo
import com.veldalin.lingmeng.common.bean.beans.StoreMengInfo
import com.veldalin.lingmeng.common.bean.beans.TaskTabInfo
import com.veldalin.lingmeng.common.bean.beans.ThemeRoomTreasure
import com.veldalin.lingmeng.common.bean.beans.TreasureAward
import com.veldalin.lingmeng.common.bean.beans.TreasureBoxInfo
import com.veldalin.lingmeng.common.bean.beans.UpdateLocationBean
import com.veldalin.lingmeng.common.bean.beans.UseDoublePossibilityBean
import com.veldalin.lingmeng.common.bean.beans.UserCardsResult
import com.veldalin.lingmeng.common.bean.beans.UserInfoInRoom
import com.veldalin.lingmeng.common.bean.beans.UserLevelInfo
import com.veldalin.lingmeng.common.bean.beans.UserLevelType
import com.veldalin.lingmeng.common.bean.beans.UserPrerogativeInfo
import com.veldalin.lingmeng.common.bean.beans.ValidateSpamResult
import com.veldalin.lingmeng.common.bean.beans.Vehicle
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.beans.WelfareCenterInfo
import com.veldalin.lingmeng.common.bean.beans.WelfareSign
import com.veldalin.lingmeng.common.bean.beans.WishRankInfo
import com.veldalin.lingmeng.common.bean.beans.WithdrawInfo
import com.veldalin.lingmeng.common.bean.beans.tables.ChatUser
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.beans.tables.SingleDynamicVideo
import com.veldalin.lingmeng.common.bean.form.AgreementResultForm
import com.veldalin.lingmeng.common.bean.form.AllReadForm
import com.veldalin.lingmeng.common.bean.form.AnchorInfoForm
import com.veldalin.lingmeng.common.bean.form.BadgeResultFrom
import com.veldalin.lingmeng.common.bean.form.BaseListForm
import com.veldalin.lingmeng.common.bean.form.BindForm
import com.veldalin.lingmeng.common.bean.form.BindPhoneForm
import com.veldalin.lingmeng.common.bean.form.BoxReturnForm
import com.veldalin.lingmeng.common.bean.form.ChatOperateForm
import com.veldalin.lingmeng.common.bean.form.ChatReportForm
import com.veldalin.lingmeng.common.bean.form.ChatRoomIdForm
import com.veldalin.lingmeng.common.bean.form.ChatRoomSendForm
import com.veldalin.lingmeng.common.bean.form.CheckMobileForm
import com.veldalin.lingmeng.common.bean.form.CheckPhoneForm
import com.veldalin.lingmeng.common.bean.form.CheckProtocolFoem
import com.veldalin.lingmeng.common.bean.form.CommentForm
import com.veldalin.lingmeng.common.bean.form.CommentListForm
import com.veldalin.lingmeng.common.bean.form.ConsociationForm
import com.veldalin.lingmeng.common.bean.form.CreateForm
import com.veldalin.lingmeng.common.bean.form.DebrisForm
import com.veldalin.lingmeng.common.bean.form.DynamicReportForm
import com.veldalin.lingmeng.common.bean.form.DynamicVideoBean
import com.veldalin.lingmeng.common.bean.form.EditGodNameFrom
import com.veldalin.lingmeng.common.bean.form.EditUserForm
import com.veldalin.lingmeng.common.bean.form.EmptyForm
import com.veldalin.lingmeng.common.bean.form.EnterChatRoomForm
import com.veldalin.lingmeng.common.bean.form.FindNewFuncForm
import com.veldalin.lingmeng.common.bean.form.FindNewsForm
import com.veldalin.lingmeng.common.bean.form.FriendForm
import com.veldalin.lingmeng.common.bean.form.HelpForm
import com.veldalin.lingmeng.common.bean.form.HomePageForm
import com.veldalin.lingmeng.common.bean.form.InviteFriendsForm
import com.veldalin.lingmeng.common.bean.form.LeafCommentListForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.LocationForm
import com.veldalin.lingmeng.common.bean.form.MonthCardFrom
import com.veldalin.lingmeng.common.bean.form.NewUserCenterForm
import com.veldalin.lingmeng.common.bean.form.NumberResultFrom
import com.veldalin.lingmeng.common.bean.form.OffsetForm
import com.veldalin.lingmeng.common.bean.form.OpenBoxForm
import com.veldalin.lingmeng.common.bean.form.OpenInstallForm
import com.veldalin.lingmeng.common.bean.form.OperationForm
import com.veldalin.lingmeng.common.bean.form.OrnamentCenterEquipForm
import com.veldalin.lingmeng.common.bean.form.OrnamentCenterForm
import com.veldalin.lingmeng.common.bean.form.PostForm
import com.veldalin.lingmeng.common.bean.form.PraiseCommentForm
import com.veldalin.lingmeng.common.bean.form.PrerogativeForm
import com.veldalin.lingmeng.common.bean.form.QueryMsgListForm
import com.veldalin.lingmeng.common.bean.form.ReportForm
import com.veldalin.lingmeng.common.bean.form.RequestFriendForm
import com.veldalin.lingmeng.common.bean.form.RotateForm
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.bean.form.SettingPushForm
import com.veldalin.lingmeng.common.bean.form.SigninFrom
import com.veldalin.lingmeng.common.bean.form.SocialProgramIdForm
import com.veldalin.lingmeng.common.bean.form.SocialVideoIdForm
import com.veldalin.lingmeng.common.bean.form.SocialWatchVideoForm
import com.veldalin.lingmeng.common.bean.form.StoreMengResultFrom
import com.veldalin.lingmeng.common.bean.form.StoreResultFrom
import com.veldalin.lingmeng.common.bean.form.ThemeTreasureBoxForm
import com.veldalin.lingmeng.common.bean.form.TicketForm
import com.veldalin.lingmeng.common.bean.form.TreasureBoxForm
import com.veldalin.lingmeng.common.bean.form.UpdateChatRoomNameForm
import com.veldalin.lingmeng.common.bean.form.UpdateChatRoomOpenStatue
import com.veldalin.lingmeng.common.bean.form.UpdateChatRoomPasswordForm
import com.veldalin.lingmeng.common.bean.form.UseCardForm
import com.veldalin.lingmeng.common.bean.form.UseRoyalCardForm
import com.veldalin.lingmeng.common.bean.form.UserForm
import com.veldalin.lingmeng.common.bean.form.UserProgramForm
import com.veldalin.lingmeng.common.bean.form.VehicleResultFrom
import com.veldalin.lingmeng.common.bean.form.VerifyCodeForm
import com.veldalin.lingmeng.common.bean.form.VideoDynamicForm
import com.veldalin.lingmeng.common.bean.form.VideoListForm
import com.veldalin.lingmeng.common.bean.form.TipOffUserForm
import com.veldalin.lingmeng.common.bean.form.VoidForm
import com.veldalin.lingmeng.common.bean.form.WishRankForm

import io.reactivex.Observable

import java.util.ArrayList

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * Retrofit.create builds the implementation, so a new endpoint needs only an annotated method
 * here. Method names and paths often differ: unemployNumber posts to unEquipPrettyNum, and
 * findNews2 posts to wakeUp. Search by path string, not method name, when matching a server
 * endpoint. Two methods named saveReport coexist as overloads, told apart only by their body type,
 * ReportForm or DynamicReportForm. They hit different paths. Some paths, such as
 * user/chatroom/basic/saveReport and user/acct/info/update, are each used by two methods with
 * different body types.
 */
interface UserService {
    /**
     * 验证登陆信息
     */
    @POST("user/acct/login/verifyCode")
    fun verifyCode(@Body form: VerifyCodeForm): Observable<Root<NewSession>>

    /**
     * 获取推送设置
     */
    @POST("user/acct/info/queryPushSet")
    fun queryPushSet(@Body form: VoidForm = VoidForm()): Observable<Root<NotifySetBean>>

    /**
     * 保存推送设置
     */
    @POST("/user/acct/info/saveAllPushSet")
    fun saveAllPushSet(@Body form: SettingPushForm): Observable<Root<VoidResult>>

    /*
    绑定微信
     */
    @POST("user/acct/identity/bindWeixin")
    fun bindWeiXin(@Body form: BindForm): Observable<Root<VoidResult>>

    /*
    *猜你喜欢
     */
    @POST("user/app/guessULike")
    fun guessULike(@Body form: EmptyForm): Observable<Root<GuessULikeBean>>

    /*
    提交地理位置
     */

    @POST("/user/acct/info/bdMapLocation")
    fun bdMapLocation(@Body form: LocationForm): Observable<Root<VoidResult>>

    /**
     * 更新对自己可见地理位置状态
     */
    @POST("user/acct/info/updateShowLocation")
    fun updateShowLocation(@Body body: EmptyForm): Observable<Root<UpdateLocationBean>>

    /**
     * 保存聊天室用户操作记录
     */
    @POST("user/chatroom/basic/saveOperate")
    fun saveOperate(@Body form: ChatOperateForm): Observable<Root<VoidResult>>

    /**
     * 保存举报信息
     */
    @POST("user/chatroom/basic/saveReport")
    fun saveReport(@Body form: ReportForm): Observable<Root<VoidResult>>

    //创建聊天室
    @POST("user/chatroom/info/create")
    fun createChatRoom(@Body form: CreateForm): Observable<Root<CreateChatInfo>>

    //进入聊天室
    @POST("user/chatroom/basic/enter")
    fun enterChatRoom(@Body form: EnterChatRoomForm): Observable<Root<EnterChatRoomBean>>

    //检查聊天室用户权限
    @POST("user/chatroom/basic/checkEnter")
    fun checkEnter(@Body form: EnterChatRoomForm): Observable<Root<VoidResult>>

    //修改聊天室密码
    @POST("user/chatroom/info/updatePassword")
    fun updateChatRoomPassword(@Body form: UpdateChatRoomPasswordForm): Observable<Root<VoidResult>>

    //修改聊天室名称
    @POST("user/chatroom/info/updateName")
    fun updateChatRoomName(@Body form: UpdateChatRoomNameForm): Observable<Root<ModifyCountBean>>

    //发送消息
    @POST("user/chatroom/basic/sendPubMessage")
    fun sendPubMessage(@Body form: ChatRoomSendForm): Observable<Root<ValidateSpamResult>>

    //更新开启状态
    @POST("user/chatroom/info/updateOpenStatus")
    fun updateOpenStatus(@Body foem: UpdateChatRoomOpenStatue): Observable<Root<OpenChatRoomBean>>

    //聊天室列表
    @POST("user/chatroom/info/list")
    fun chatRoomList(@Body form: OffsetForm): Observable<Root<BaseOffsetBean<ChatRoom>>>

    //离开聊天室
    @POST("user/chatroom/basic/leave")
    fun leaveChatRoom(@Body form: ChatRoomIdForm): Observable<Root<VoidResult>>

    // 聊天室保持心跳
    @POST("user/chatroom/basic/userAlive")
    fun chatRoomHeart(@Body form: ChatRoomIdForm): Observable<Root<VoidResult>>

    // 删除好友
    @POST("user/chatroom/basic/saveDeFriend")
    fun saveDeFriend(@Body form: TipOffUserForm): Observable<Root<VoidResult>>

    // 聊天室支持新版本聊天室举报
    @POST("user/chatroom/basic/saveReport")
    fun chatRoomReportNew(@Body form: ChatReportForm): Observable<Root<VoidResult>>

    /**
     * 进入聊天室的用户在聊天室的基本信息
     */
    @POST("user/chatroom/basic/userInfo")
    fun queryChatUserInfo(@Body form: UserProgramForm): Observable<Root<UserInfoInRoom>>

    /**
     * 芳心排行榜
     */
    @POST("user/chatroom/basic/listRank")
    fun queryChatWishRankList(@Body form: WishRankForm): Observable<Root<WishRankInfo>>

    // 更新用户头像
    @Multipart
    @POST("user/acct/info/updateHeadPic")
    fun editHeadPic(@Part("userId") userId: Int, @Part file: MultipartBody.Part): Observable<Root<JSONObject>>

    //更新用户信息
    @POST("user/acct/info/update")
    fun editUser(@Body form: EditUserForm): Observable<Root<VoidResult>>

    /**
     * Posts an EditGodNameFrom to its own godChangeName path rather than going through editUser's
     * user/acct/info/update. Name changes of this kind therefore cannot be folded into the
     * EditUserForm body. The reply is typed VoidResult, like the other command-style calls in this
     * interface, so the caller reads the outcome from the Root wrapper and not from a payload
     * model.
     */
    @POST("user/acct/info/godChangeName")
    fun godChangeName(@Body form: EditGodNameFrom): Observable<Root<VoidResult>>

    //获取运营弹窗
    @POST("user/app/optPopupQuery")
    fun optPopupQuery(@Body form: VoidForm = VoidForm()): Observable<Root<OperationDialogBean>>

    //保存通知设置
    @POST("user/app/openNotice")
    fun openNotice(@Body form: EmptyForm = EmptyForm()): Observable<Root<VoidResult>>

    // 宝箱实时领取
    @POST("user/moecoin/task/onlineTreasure")
    fun onlineTreasure(@Body form: VoidForm = VoidForm()): Observable<Root<TreasureBoxInfo>>
    // 宝箱实时签收
    @POST("user/moecoin/task/saveOnlineTreasure")
    fun saveOnlineTreasure(@Body form:TreasureBoxForm): Observable<Root<TreasureAward>>
    //查询店铺信息
    @POST("user/acct/pretty/store")
    fun queryStore(@Body form: SessionForm = SessionForm()): Observable<Root<StoreInfo>>

    // 查询公告列表
    @POST("user/app/noticeList")
    fun queryHelp(@Body from: HelpForm): Observable<Root<RootListLiveData<HelpInfo>>>

    //查询商店商品列表
    @POST("user/acct/pretty/listRandom")
    fun queryStoreGoodsList(@Body form: SessionForm = SessionForm()): Observable<Root<List<StoreItemInfo>>>
    //查询商店商品详情
    @POST("user/acct/pretty/info")
    fun queryStoreGoodsDetail(@Body form: StoreResultFrom): Observable<Root<StoreItemInfo>>
    //购买商店商品
    @POST("user/acct/pretty/buy")
    fun buyStoreGoods(@Body form: StoreResultFrom): Observable<Root<StoreItemInfo>>

    //查询用户更新资料
    @POST("user/acct/info/getUserUpdateInfo")
    fun queryAnchorInfo(@Body form: VoidForm = VoidForm()): Observable<Root<AnchorMaterialInfo>>

    // 查询全部兴趣爱好
    @POST("/user/hobby/queryAll")
    fun queryHobbies(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<String>>>

    // 查询全部地区
    @POST("user/acct/info/queryAllLocation")
    fun queryLocations(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<AnchorCitiesInfo>>>

    //更新用户连麦图片
    @POST("user/acct/pic/update")
    fun updateAnchorPicture(@Body form: AnchorInfoForm): Observable<Root<VoidResult>>

    //新增用户连麦图片
    @POST("user/acct/pic/add")
    fun addAnchorPicture(@Body form: AnchorInfoForm): Observable<Root<VoidResult>>

    //卸下专属数字
    @POST("user/acct/info/unEquipPrettyNum")
    fun unemployNumber(@Body form: NumberResultFrom): Observable<Root<VoidResult>>

    //佩戴专属数字
    @POST("user/acct/info/equipPrettyNum")
    fun employNumber(@Body form: NumberResultFrom): Observable<Root<VoidResult>>

    //使用座驾
    @POST("user/acct/info/useCar")
    fun employVehicle(@Body form: VehicleResultFrom): Observable<Root<VoidResult>>

    //取消使用座驾
    @POST("user/acct/info/unUseCar")
    fun unemployVehicle(@Body form: VehicleResultFrom): Observable<Root<VoidResult>>

    //查询徽章列表
    @POST("user/acct/info/Badge")
    fun queryUserBadgeList(@Body form: SessionForm = SessionForm()): Observable<Root<BadgeInfo>>

    //删除用户连麦图片
    @POST("user/acct/pic/delete")
    fun deleteAnchorPicture(@Body form: AnchorInfoForm): Observable<Root<VoidResult>>

    //查询座驾列表
    @POST("user/acct/info/queryCarList")
    fun queryVehicleList(@Body form: SessionForm = SessionForm()): Observable<Root<ArrayList<Vehicle>>>

    //查询专属数字列表
    @POST("user/acct/info/queryPrettyNumList")
    fun queryNumberList(@Body form: SessionForm = SessionForm()): Observable<Root<ArrayList<GoodNumber>>>

    //查询守护列表
    @POST("user/acct/info/bagGuard")
    fun queryBagGuardList(@Body form: SessionForm = SessionForm()): Observable<Root<ArrayList<PackageResult>>>

    //查询勋章列表
    @POST("user/acct/info/bagBadge")
    fun queryBagMedalList(@Body form: SessionForm = SessionForm()): Observable<Root<ArrayList<PackageResult>>>

    //查询用户详情
    @POST("user/acct/info/basic")
    fun queryUserDetailInfo(@Body form: SessionForm): Observable<Root<NewUserDetailInfo>>

    //查询用户升级任务
    @POST("user/acct/info/levelDetail")
    fun queryUserLevelInfo(@Body form: SessionForm): Observable<Root<UserLevelType>>

    //查询用户升级任务v2
    @POST("user/acct/info/levelInfo")
    fun queryUserLevelInfoBasic(@Body form: SessionForm): Observable<Root<UserLevelInfo>>

    // 是否新用户
    @POST("user/friend/queryIfNewUser")
    fun queryIfNewUser(@Body form: VoidForm = VoidForm()): Observable<Root<DebrisParams>>

    // 今日率先邂逅主播
    @POST("user/friend/saveMatchAnchor")
    fun saveMatchAnchor(@Body form: DebrisForm): Observable<Root<VoidResult>>

    // 联系TA
    @POST("user/friend/saveUseMessageCard")
    fun saveUseMessageCard(@Body form: DebrisForm): Observable<Root<VoidResult>>

    // 用户协议处理
    @POST("user/acct/info/agreement")
    fun agreement(@Body foem: AgreementResultForm): Observable<Root<VoidResult>>

    //新版推荐页 联系广场主播
    @POST("user/friend/queryMakeFriendInfo")
    fun queryFriendConfig(@Body form: VoidForm = VoidForm()): Observable<Root<SquareFriendsInfo>>

    // 匹配广场主播
    @POST("user/friend/queryMatchAnchor")
    fun startMating(@Body form: VoidForm = VoidForm()): Observable<Root<SquareFriendInfo>>

    // 查询好友列表
    @POST("user/friend/queryFriends")
    fun queryFriends(@Body form: EmptyForm): Observable<Root<List<ChatUser>>>

    // 查询好友信息
    @POST("user/friend/queryFriend")
    fun queryUserInfo(@Body form: UserForm): Observable<Root<List<ChatUser>>>

    // 请求添加好友
    @POST("user/friend/requestFriend")
    fun requestFriend(@Body form: RequestFriendForm): Observable<Root<VoidResult>>

    // 接受好友请求
    @POST("user/friend/acceptFriend")
    fun acceptFriend(@Body form: FriendForm): Observable<Root<ChatUser>>

    // 拒绝好友请求
    @POST("user/friend/rejectFriend")
    fun rejectFriend(@Body form: FriendForm): Observable<Root<VoidResult>>

    // 删除好友
    @POST("user/friend/delFriend")
    fun delFriend(@Body form: UserForm): Observable<Root<VoidResult>>

    // 查询聊天信息
    @POST("user/friend/queryChatInfo")
    fun queryChatInfo(@Body form: RequestFriendForm): Observable<Root<ChatInfoDetail>>

    // 首页接口
    @POST("user/acct/info/homePage")
    fun homePage(@Body form: HomePageForm): Observable<Root<HomePageBean>>

    /*
    *  检查用户协议
    */
    @POST("user/acct/info/checkProtocol")
    fun checkProtocol(@Body form: CheckProtocolFoem): Observable<Root<AgreementData>>

    // 检测聊天室权限
    @POST("user/chatroom/info/check")
    fun checkRoomPermission(@Body form: VoidForm = VoidForm()): Observable<Root<CreateChatInfo>>

    //更新主播资料
    @POST("user/acct/info/update")
    fun updateAnchorInfo(@Body form: AnchorInfoForm): Observable<Root<VoidResult>>

   // 查询新功能
    @POST("user/app/findNewFunc")
    fun findNewFunc(@Body form: FindNewFuncForm): Observable<Root<HomeHitBean>>

   //  兜底用户信息接口
    @POST("user/acct/info/basicV2")
    fun queryUserDetailInfoV2(@Body form: VoidForm = VoidForm()): Observable<Root<NewUserCenterInfo>>

    // 清除红点
    @POST("/user/acct/info/cleanRedDot")
    fun cleanRedDot(@Body form: NewUserCenterForm): Observable<Root<VoidResult>>

    // 修改是否账号智能推荐
    @POST("user/acct/info/updateRecommend")
    fun updateRecommend(@Body form: VoidForm = VoidForm()): Observable<Root<Boolean>>

    // 更新语音幸运锤状态
    @POST("user/acct/info/updateLuckyHitEgg")
    fun updateLuckyHitEgg(@Body form: EmptyForm = EmptyForm()): Observable<Root<EggUpdateBean>>


    // 更新匿名安热锤状态
    @POST("user/acct/info/updateAnonymousHitEgg")
    fun updateAnonymous(@Body form: EmptyForm): Observable<Root<Boolean>>

    // 查询月卡充值信息
    @POST("user/pay/recharge/monthCard")
    fun queryMonthCardRechargeInfo(@Body form: VoidForm = VoidForm()): Observable<Root<NewMonthRecharge>>

    // 查询新版月卡信息
    @POST("user/acct/monthCardNew/info")
    fun queryNewMonthCardsInfo(@Body form: VoidForm = VoidForm()): Observable<Root<NewMonthCardInfo>>

    // 查询用户卡券
    @POST("user/acct/monthCardNew/queryCardAndTicket")
    fun queryUserCardsInfo(@Body form: VoidForm = VoidForm()): Observable<Root<UserCardsResult>>

    // 月卡抽取折扣
    @POST("user/acct/monthCardNew/lotterDiscount")
    fun lotterDiscount(@Body form: VoidForm = VoidForm()): Observable<Root<NewMonthLottoAward>>

    // 月卡重新领取
    @POST("user/acct/monthCardNew/reget")
    fun reget(@Body form: VoidForm = VoidForm()): Observable<Root<NewMonthReplace>>

    // 查询月卡奖励
    @POST("user/app/findMonthAward")
    fun findMonthAward(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<NewMonthAward>>>

    //查询月卡信息
    @POST("user/acct/monthCard/queryCardInfo")
    fun queryCardInfo(@Body form: VoidForm = VoidForm()): Observable<Root<MonthCardInfo>>
    // 开通包月卡
    @POST("user/acct/monthCard/saveBuyCard")
    fun saveBuyCard(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>
    // 保存领取每日
    @POST("user/acct/monthCard/saveGetWelfare")
    fun saveGetWelfare(@Body form: MonthCardFrom): Observable<Root<VoidResult>>

    // 保存月卡点击
    @POST("user/acct/info/saveMonthCardClick")
    fun saveMonthCardClick(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>


    /**
     * Fetches the SettingTabResult for the settings screen. The body defaults to a new VoidForm,
     * and Kotlin evaluates that default on each call, so every settingsTab() call posts its own
     * instance. Java callers do not see Kotlin default arguments and must pass a VoidForm
     * explicitly. This applies to every defaulted method in this interface.
     */
    @POST("user/acct/info/settingsTab")
    fun settingsTab(@Body form: VoidForm = VoidForm()): Observable<Root<SettingTabResult>>

    /**
     * 查询任务中心Tab信息
     */
    @POST("user/welfare/queryTaskTabInfo")
    fun queryTaskTabInfo(@Body form: VoidForm = VoidForm()): Observable<Root<TaskTabInfo>>

    // 修改折扣设置
    @POST("user/acct/info/updateDiscountSet")
    fun updateDiscountSet(@Body form: VoidForm = VoidForm()): Observable<Root<Boolean>>

    // 保存签到状态修改
    @POST("user/welfare/saveSignInV2")
    fun saveSignIn(@Body form: SigninFrom): Observable<Root<SigninAward>>

    // 查询签到信息
    @POST("user/welfare/querySignInV2")
    fun querySignIn(@Body form: SigninFrom): Observable<Root<WelfareCenterInfo>>

    // 赠送心愿卡
    @POST("user/chatroom/basic/sendGift")
    fun sendWishCard(@Body form: ChatRoomIdForm): Observable<Root<ContinueBean>>

    // 切换通知模式
    @POST("user/sign/changeNotifyMode")
    fun changeNotifyMode(@Body form: SigninFrom): Observable<Root<VoidResult>>

    /**
     * 领取宝箱逻辑V2
     */
    @POST(" user/act/packs/receiveTaskAward")
    fun receiveTaskAward(@Body form:BoxReturnForm): Observable<Root<VoidResult>>

    // 退回背包秘礼
    @POST("user/act/packs/callBackPack")
    fun getBackGift(@Body form: VoidForm = VoidForm()): Observable<Root<ReturnBeanInPlayer>>

    // 领取渠道下载礼包
    @POST("user/act/downloadGift/getChannelDownloadGift")
    fun getChannelDownloadGift(@Body form: VoidForm = VoidForm()): Observable<Root<DownloadGift>>

    //获取实名认证token
    @POST("user/acct/info/getCertificationToken")
    fun getVerifyToken(@Body form: VoidForm = VoidForm()): Observable<Root<String>>

    /**
     * Takes only the default VoidForm and returns VoidResult. By name and path family it sits
     * beside getVerifyToken just above, which returns a String token. Nothing in this interface
     * enforces calling one before the other, so any ordering between fetching the token and saving
     * the result belongs to the caller.
     */
    @POST("user/acct/info/saveCertificationRes")
    fun saveCertificationRes(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>


    /**
     * 修改用户徽章状态
     */
     @POST("user/acct/info/updateBadgeStatus")
     fun changeUserBadgeStatus(@Body form: BadgeResultFrom): Observable<Root<VoidResult>>

    //查询通知的数量
    @POST("user/msgCenter/queryMsgCount")
    fun queryMsgCount(@Body form: EmptyForm): Observable<Root<MsgCountBean>>

    //查询互动消息数量
    @POST("user/msgCenter/queryInteractMsgCount")
    fun queryInteractMsgCount(@Body form: EmptyForm): Observable<Root<InteractMsgBean>>

    // 消息中心，查询消息
    @POST("user/msgCenter/queryMsgInfo")
    fun queryMsgInfo(@Body form: EmptyForm = EmptyForm()): Observable<Root<MessageInfoBean>>

    // 抽奖
    @POST("user/moecoin/task/saveThemeTreasure")
    fun saveThemeTreasure(@Body form: ThemeTreasureBoxForm): Observable<Root<ThemeRoomTreasure>>

    /**
     * Posts a LiveForm to the themeTreasure path and returns the same ThemeRoomTreasure type as
     * saveThemeTreasure just above. That call takes a ThemeTreasureBoxForm instead. Because the
     * two share one reply model, a change to ThemeRoomTreasure affects both the query and the
     * draw.
     */
    @POST("user/moecoin/task/themeTreasure")
    fun themeTreasure(@Body form: LiveForm): Observable<Root<ThemeRoomTreasure>>

    //保存下三日已领取回流
    @POST("user/act/packs/callBackThreeWelfare")
    fun callBackThreeWelfare(@Body form: VoidForm = VoidForm()): Observable<Root<ReturnBean>>

    //保存领取回流
    @POST("user/act/packs/saveBackThreeWelfare")
    fun saveBackThreeWelfare(@Body form: BoxReturnForm): Observable<Root<ReturnAwardGiftBean>>

   //自定义对话框领取奖励
    @POST("user/privateChatOpt/receiveAward")
    fun receiveAward(@Body form: OperationForm): Observable<Root<MsgAwardBean>>

    //气泡 点赞
    @POST("user/privateChatOpt/eval")
    fun eval(@Body form: OperationForm): Observable<Root<VoidResult>>

    //领取背包奖励
    @POST("user/privateChatOpt/receivePackAward")
    fun receivePackAward(@Body form: OperationForm): Observable<Root<ArrayList<MsgAwardBean>>>

    /**
     * Posts an AllReadForm to the message-center updateAllReadTime path. Unlike queryMsgInfo and
     * queryFriendCount in the same path family, it has no default body, so the caller must build
     * and fill the form. The reply is VoidResult, so no updated counts come back from this call
     * itself.
     */
    @POST("user/msgCenter/updateAllReadTime")
    fun updateAllReadTime(@Body form: AllReadForm): Observable<Root<VoidResult>>

    /**
     * One of six privateChatOpt calls that take an OperationForm: receiveAward, eval,
     * receivePackAward, this one, textTouch and videoView. They differ only in path and reply
     * type. This one, eval, textTouch and videoView return VoidResult, while receiveAward returns
     * one MsgAwardBean and receivePackAward an ArrayList of them.
     */
    @POST("user/privateChatOpt/programTouch")
    fun programTouch(@Body form: OperationForm): Observable<Root<VoidResult>>

    // 随机展示节目
    @POST("user/welfare/queryRandomProgramV2")
    fun queryRandomProgramV2(@Body form: VoidForm = VoidForm()):
            Observable<Root<RandomProgramInfo>>

    /**
     * The method name does not follow its path. It posts a FindNewsForm to user/app/wakeUp and
     * returns VoidResult. This differs from findNewFunc, which posts a FindNewFuncForm to
     * user/app/findNewFunc and returns HomeHitBean. The two are separate endpoints with separate
     * form types despite the similar names.
     */
    @POST("user/app/wakeUp")
    fun findNews2(@Body form: FindNewsForm): Observable<Root<VoidResult>>

    //用户一次打开安装推送服务端接口
    @POST("user/app/userOneOpenInstall")
    fun userOneOpenInstall(@Body form: OpenInstallForm): Observable<Root<VoidResult>>

    // 发票申请
    @POST("user/app/applyInvoice")
    fun applyInvoice(@Body from: TicketForm): Observable<Root<VoidResult>>

    // 保存现金红包弹窗
    @POST("user/app/cashRedPop")
    fun saveCashRedPop(@Body form: DebrisForm): Observable<Root<VoidResult>>

    /**
     * Requests an AuthUrlInfo from user/acct/dycode/authUrl with the default VoidForm. closeCode
     * below is the only other method on the dycode path prefix. The two share no form type, and
     * closeCode returns only VoidResult.
     */
    @POST("user/acct/dycode/authUrl")
    fun authUrl(@Body form: VoidForm = VoidForm()): Observable<Root<AuthUrlInfo>>

    /**
     * Posts to user/acct/dycode/close with the default VoidForm and returns VoidResult. The method
     * name closeCode does not match the path segment close, so look up the path when tracing this
     * call on the server side.
     */
    @POST("user/acct/dycode/close")
    fun closeCode(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    // 销毁账号
    @POST("user/acct/login/destroyAccount")
    fun destroyAccount(@Body form: VoidForm = VoidForm()): Observable<Root<DestroyAccountResult>>

    /**
     * Lives under user/act/packs and returns VoidResult. lotterDiscount lives under
     * user/acct/monthCardNew and returns NewMonthLottoAward. Both are parameterless discount
     * draws, but they are separate endpoints, and only lotterDiscount hands back a typed award in
     * the payload.
     */
    @POST("user/act/packs/drawDiscount")
    fun drawDiscount(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    // 上一期转盘及抽奖结果
    @POST("user/moecoin/bigwheel/queryPageInfo")
    fun queryPageInfo(@Body form: VoidForm = VoidForm()): Observable<Root<QueryOneByOneResult>>

    /**
     * 抽奖
     */
    @POST("user/moecoin/bigwheel/normalPage")
    fun normalPage(@Body form: EmptyForm): Observable<Root<LuckyPanPageBean>>

    /**
     * 查询流水
     */
    @POST("user/moecoin/bigwheel/rotateHis")
    fun rotateHis(@Body form: VoidForm = VoidForm()):
            Observable<Root<ArrayList<PrizeRecordInfo>>>

    /**
     * 查询座驾碎片
     */
    @POST("user/moecoin/bigwheel/carChip")
    fun carChip(@Body form: VoidForm = VoidForm()): Observable<Root<CarCompoundInfo>>

    /**
     * Bigwheel call that posts only the default VoidForm. Its reply is VoidResult, unlike carChip
     * above, which returns CarCompoundInfo from the same bigwheel path family. This call returns
     * no CarCompoundInfo, and any chip state after a merge would have to come from another
     * request.
     */
    @POST("user/moecoin/bigwheel/mergeCar")
    fun mergeCar(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    /**
     * There is a single rotate path, while normalPage and seniorPage are two separate page
     * queries. Within this interface, the RotateForm body is the only per-call input to a spin.
     * The reply is RotateResult, a different type from the LuckyPanPageBean that both page queries
     * return.
     */
    @POST("user/moecoin/bigwheel/rotate")
    fun rotate(@Body form: RotateForm): Observable<Root<RotateResult>>

    /**
     * Same EmptyForm body and LuckyPanPageBean reply as normalPage, differing only in path. Code
     * that consumes one page model can take either response unchanged. Unlike many calls here,
     * EmptyForm has no default, so the caller must pass it.
     */
    @POST("user/moecoin/bigwheel/seniorPage")
    fun seniorPage(@Body form: EmptyForm): Observable<Root<LuckyPanPageBean>>

    /**
     * Bigwheel call with a UseCardForm body and a UseDoublePossibilityBean reply. It is distinct
     * from useRoyalCard further down, which posts a UseRoyalCardForm to user/acct/royalCard. The
     * two card uses share neither path family nor form type.
     */
    @POST("user/moecoin/bigwheel/useDoubleCard")
    fun useDoubleCard(@Body form: UseCardForm): Observable<Root<UseDoublePossibilityBean>>

    /**
     * 每日登陆惊喜弹窗
     */
    @POST("user/app/ordinaryActivities")
    fun ordinaryActivities(@Body form: VoidForm = VoidForm()):
            Observable<Root<OrdinaryActivitiesBean>>

    /**
     * Returns RootListLiveData of DynamicInfo, the same list wrapper that followDynamicQuery,
     * userPostlList, queryPostList and queryAnchorPostList return. A change to DynamicInfo or that
     * wrapper affects all five. This call, followDynamicQuery, queryPostList and
     * queryAnchorPostList take a SocialProgramIdForm, while userPostlList takes a
     * VideoDynamicForm.
     */
    @POST("user/social/dynamicQuery")
    fun dynamicQuery(@Body form: SocialProgramIdForm): Observable<Root<RootListLiveData<DynamicInfo>>>

    /**
     * 更新身份证信息
     */
    @POST("user/acct/identity/realnameAuth")
    fun realnameAuth(@Body form: DebrisForm): Observable<Root<VoidResult>>

    // 直接实名关闭弹窗
    @POST("user/acct/identity/skipRealNameAuth")
    fun skipRealNameAuth(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    // 青少年模式信息
    @POST("user/young/info")
    fun checkAdolescent(@Body form: VoidForm = VoidForm()): Observable<Root<AdolescentBean>>

    // 广场
    @POST("live/program/info/socialPiazza")
    fun socialPiazza(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<ProgramLiveInfo>>>

    // 查询补签卡
    @POST("user/welfare/queryReSignCard")
    fun queryReSignCard(@Body form: VoidForm = VoidForm()): Observable<Root<RemedyCardInfo>>

    // 签到相关的信息
    @POST("user/sign/querySignInfo")
    fun querySignInfo(@Body form: VoidForm = VoidForm()): Observable<Root<NewSignInfo>>

    // 提现首页弹窗
    @POST("user/task/cashHomepagePop")
    fun queryCashHomepagePop(@Body form: VoidForm = VoidForm()): Observable<Root<DebrisParams>>

    // 签到相关的信息
    @POST("user/welfare/querySignAndWelfare")
    fun querySignAndWelfare(@Body form: VoidForm = VoidForm()): Observable<Root<WelfareSign>>

    // 领取时钟信息
    @POST("user/task/clockPop")
    fun clockCashPop(@Body form: DebrisForm): Observable<Root<WithdrawInfo>>

    // 奖励记录
    @POST("live/room/mini/awardList")
    fun awardList(@Body form: VoidForm = VoidForm()): Observable<Root<InviteFriendsRecordInfo>>

    // 好友列表
    @POST("live/room/mini/friendList")
    fun friendList(@Body form: VoidForm = VoidForm()): Observable<Root<InviteFriendsRecordInfo>>

    /*
    *  查询邀请好友信息
     */
    @POST("live/room/mini/boxInfo")
    fun boxInfo(@Body form: InviteFriendsForm): Observable<Root<InviteFriendsInfo>>

    // 领取邀请奖励
    @POST("live/room/mini/saveBoxAward")
    fun saveBoxAward(@Body form: VoidForm = VoidForm()): Observable<Root<InviteFriendsAwardInfo>>

    /**
     * 天天向上新-查询新签到弹窗信息
     */
    @POST("user/sign/querySignPopInfo")
    fun querySignPopInfo(@Body form: SigninFrom): Observable<Root<NewSignAwardList>>

    /**
     * 查询签到记录，显示礼物滚轴
     */
    @POST("user/sign/queryPrizeHis")
    fun queryPrizeHis(@Body form: VoidForm = VoidForm()): Observable<Root<ArrayList<NewSignInfo>>>

    /**
     * 保存多两个开关
     */
    @POST("user/acct/info/savePushSet")
    fun savePushSet(@Body form: SettingPushForm): Observable<Root<VoidResult>>

    /*
     *查询关注动态
     */
    @POST("user/social/followDynamicQuery")
    fun followDynamicQuery(@Body form: SocialProgramIdForm): Observable<Root<RootListLiveData<DynamicInfo>>>

    /**
     * The path starts with a slash. Retrofit then resolves it from the host root and drops any
     * path segments of the base URL. The sibling user/act/packs calls without the slash resolve
     * under the base URL instead. The two styles reach the same place only when the base URL has
     * no path beyond the host. The other leading-slash paths here, such as saveAllPushSet,
     * bdMapLocation, queryHobbies, cleanRedDot and guildApply, follow the same rule.
     */
    @POST("/user/act/packs/saveBackOneWelfare")
    fun saveBackOneWelfare(@Body form: VoidForm = VoidForm()): Observable<Root<VoidResult>>

    /**
     * Posts the same default VoidForm and returns the same RandomProgramInfo as
     * queryRandomProgramV2 above. Only the path differs. Moving callers between the two changes
     * the endpoint but not the request or response types they handle.
     */
    @POST("user/welfare/queryRandomProgram")
    fun queryRandomProgram(@Body form: VoidForm = VoidForm()): Observable<Root<RandomProgramInfo>>

    /**
     * Takes the same CheckMobileForm type as checkMobile below but posts it to multiCheckMobile.
     * Both return VoidResult, so a caller can tell the outcome only from the Root wrapper. A form
     * instance built for one check has the right type for the other.
     */
    @POST("user/acct/info/multiCheckMobile")
    fun checkAdolescentMobile(@Body from: CheckMobileForm): Observable<Root<VoidResult>>

    // 校验用户手机号
    @POST("user/acct/info/checkUserMobile")
    fun checkMobile(@Body from: CheckMobileForm): Observable<Root<VoidResult>>

    // 校验绑定手机号
    @POST("user/acct/info/checkBindMobile")
    fun checkBindMobile(@Body form: CheckPhoneForm): Observable<Root<VoidResult>>

    // 一键登录绑定手机号
    @POST("user/acct/info/jPushBindMobile")
    fun jPushBindMobile(@Body form: BindPhoneForm): Observable<Root<VoidResult>>

    // 主播入驻申请
    @POST("user/enterAndCooperation/anchorApply")
    fun anchorApply(@Body form: ConsociationForm): Observable<Root<VoidResult>>

    // 商务合作申请
    @POST("user/enterAndCooperation/businessApply")
    fun businessApply(@Body form: ConsociationForm): Observable<Root<VoidResult>>

    // 公会入驻申请
    @POST("/user/enterAndCooperation/guildApply")
    fun guildApply(@Body form: ConsociationForm): Observable<Root<VoidResult>>

    // 查询申请状态
    @POST("user/enterAndCooperation/queryApplyStatus")
    fun queryApplyStatus(@Body form: ConsociationForm): Observable<Root<ConsociationInfo>>

    /**
     * 查询猫币商城信息
     */
    @kotlin.Deprecated(message = "4.27以前老版本使用")
    @POST("user/moecoin/market/initInfo")
    fun queryMengStore(@Body form: StoreMengResultFrom): Observable<Root<StoreMengInfo>>

    /**
     * 查询猫币商城信息
     */
    @POST("user/moecoin/market/initInfo2")
    fun queryMengStore2(@Body form: StoreMengResultFrom): Observable<Root<StoreMengInfo>>

    /**
     * 购买猫币商城物品
     */
    @POST("user/moecoin/market/buyProd")
    fun buyMengGift(@Body form: StoreMengResultFrom): Observable<Root<VoidResult>>

    /**
     * 设置猫币不足时提示
     */
    @POST("user/moecoin/market/setMsg")
    fun changeMengNotice(@Body form: StoreMengResultFrom): Observable<Root<VoidResult>>

    /**
     * 圈子动态-评论列表
     */
    @POST("user/social/comment/commentList")
    fun commentList(@Body form: CommentListForm): Observable<Root<ExtroBaseOffsetBean<FirstLevelComment>>>

    /**
     * 圈子动态-子评论列表
     */
    @POST("user/social/comment/leafCommentList")
    fun leafCommentList(@Body form: LeafCommentListForm): Observable<Root<BaseOffsetBean<SingleComment>>>


    /**
     * 圈子动态-发布评论
     */
    @POST("user/social/comment/comment")
    fun comment(@Body form: CommentForm): Observable<Root<SingleComment>>

    /**
     * 圈子动态-点赞评论接口
     */
    @POST("user/social/comment/commentPraise")
    fun commentPraise(@Body form: PraiseCommentForm): Observable<Root<VoidResult>>


    /**
     * 圈子动态-用户发布的帖子列表
     */
    @POST("user/social/userPostlList")
    fun userPostlList(@Body form: VideoDynamicForm): Observable<Root<RootListLiveData<DynamicInfo>>>

    /**
     * 查询帖子详情
     */
    @POST("user/social/postDetail")
    fun postDetail(@Body form: PostForm): Observable<Root<DynamicInfo>>


    /**
     * 圈子动态-点赞接口
     */
    @POST("user/social/praise")
    fun doPraise(@Body form: SocialProgramIdForm): Observable<Root<VoidResult>>

    /**
     * 圈子动态-举报接口
     */
    @POST("user/social/report")
    fun saveReport(@Body from: DynamicReportForm): Observable<Root<VoidResult>>

    /**
     * 圈子动态-举报类型列表
     */
    @POST("user/social/reportTypeList")
    fun queryReportList(@Body from: SessionForm = SessionForm()): Observable<Root<ArrayList<ManagerInfo>>>

    /**
     * 圈子动态-用户发布的视频地址列表
     */
    @POST("user/social/userVideolList")
    fun userVideolList(@Body form: VideoDynamicForm): Observable<Root<DynamicVideoBean>>

    /**
     * 查询视频详情
     */
    @POST("user/social/videoDetail")
    fun videoDetail(@Body form: SocialVideoIdForm): Observable<Root<SingleDynamicVideo>>

    /**
     * 圈子动态-播放统计
     */
    @POST("user/social/videoCount")
    fun saveVideoCount(@Body from: SocialWatchVideoForm): Observable<Root<VoidResult>>

    /**
     * privateChatOpt call taking an OperationForm and returning VoidResult. It has the same
     * signature shape as programTouch, eval and videoView, and differs from them only in path.
     */
    @POST("user/privateChatOpt/textTouch")
    fun textTouch(@Body form: OperationForm): Observable<Root<VoidResult>>

    /**
     * Last of the OperationForm-driven privateChatOpt calls. Its reply type is the same as
     * textTouch's, so the Root wrapper is the only result handed back.
     */
    @POST("user/privateChatOpt/videoView")
        fun videoView(@Body form: OperationForm): Observable<Root<VoidResult>>

    /*
     *查询互动消息
     */
    @POST("user/msgCenter/queryInteractMsg")
    fun queryMsgList(@Body form: QueryMsgListForm): Observable<Root<InteractBean>>

    /**
     * 宝石掉落
     */
    @POST("user/openBoxGameDeepSea")
    fun openBoxGameDeepSea(@Body form: OpenBoxForm): Observable<Root<BoxResult>>

    /**
     *查询更新角标接口
     */
    @POST("user/redHot/redHotQuery")
    fun redHotQuery(@Body form: VoidForm = VoidForm()): Observable<Root<RedPointInfo>>

    /**
     *查询我的装扮
     */
    @POST("user/acct/dress/myChatBubble")
    fun queryMyPublicChatBubbleList(@Body form:VoidForm = VoidForm()):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * Like the other "my" dress queries (chat bubble, card frame, car, badge, fans sign), it
     * defaults to VoidForm and returns OrnamentCenterTabInfo of OrnamentCenterDressItem. Every
     * dress tab, "my" or "all", shares this reply model, so a change to either type affects all of
     * them.
     */
    @POST("user/acct/dress/myHeadFrame")
    fun queryMyHeadFrameList(@Body form:VoidForm = VoidForm()):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * Card-frame tab of the owned dress items. It has the same default body and reply type as
     * queryMyHeadFrameList and differs only in the myCardFrame path.
     */
    @POST("user/acct/dress/myCardFrame")
    fun queryMyCardFrameList(@Body form:VoidForm = VoidForm()):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * Owned-car tab of the dress center. It is separate from queryVehicleList on
     * user/acct/info/queryCarList, which takes a SessionForm and returns an ArrayList of Vehicle
     * rather than the tab wrapper.
     */
    @POST("user/acct/dress/myCar")
    fun queryMyCarList(@Body form:VoidForm = VoidForm()):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * Owned-badge tab of the dress center. The other badge lookups here return different types:
     * queryUserBadgeList returns BadgeInfo, queryBagMedalList returns a list of PackageResult, and
     * queryUserFansBadgeList returns BadgeInfo under live/fans/group.
     */
    @POST("user/acct/dress/myBadge")
    fun queryMyBadgeList(@Body form:VoidForm = VoidForm()):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * The method name says FansList, but the path is user/acct/dress/myFansSign.
     * live/fans/group/myFansSign, called by myFansSign below, shares that final segment but takes
     * a BaseListForm and returns MyFansInfo. Check the full path before editing either one.
     */
    @POST("user/acct/dress/myFansSign")
    fun queryMyFansList(@Body form:VoidForm = VoidForm()):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * The all-items counterpart of queryMyHeadFrameList. It requires an OrnamentCenterForm with no
     * default, so callers must build one, while the owned-item queries need no argument. The reply
     * type is the same tab wrapper.
     */
    @POST("user/acct/dress/allHeadFrame")
    fun queryAllHeadFrame(@Body form:OrnamentCenterForm):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>


    /**
     * The all-items counterpart of queryMyPublicChatBubbleList. It posts to allChatBubble with a
     * required OrnamentCenterForm.
     */
    @POST("user/acct/dress/allChatBubble")
    fun queryAllPublicChatBubble(@Body form:OrnamentCenterForm):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * The all-items counterpart of queryMyCardFrameList. It posts to allCardFrame with a required
     * OrnamentCenterForm.
     */
    @POST("user/acct/dress/allCardFrame")
    fun queryAllCardFrame(@Body form:OrnamentCenterForm):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * The path is carAll, not allCar. It breaks the all-prefix pattern of the head-frame,
     * chat-bubble and card-frame queries above. Paths must match the server character for
     * character, so don't normalise it.
     */
    @POST("user/acct/dress/carAll")
    fun queryCarAll(@Body form:OrnamentCenterForm):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * The path is badgeAll, with the suffix form like carAll. It takes the same required
     * OrnamentCenterForm as the other all-items dress queries.
     */
    @POST("user/acct/dress/badgeAll")
    fun queryBadgeAll(@Body form:OrnamentCenterForm):Observable<Root<OrnamentCenterTabInfo<OrnamentCenterDressItem>>>

    /**
     * Takes a BadgeResultFrom, the same body type as changeUserBadgeStatus, equipUserFansBadge and
     * unEquipUserFansBadge. It returns BadgeInfo like queryUserBadgeList, but under
     * live/fans/group rather than user/acct/info, and that method takes a SessionForm instead.
     */
    @POST("live/fans/group/queryBadge")
    fun queryUserFansBadgeList(@Body form: BadgeResultFrom): Observable<Root<BadgeInfo>>

    /**
     * Defaults to VoidForm. joinedFansGroup and myFansSign return the same MyFansInfo type but
     * require a BaseListForm, so only this one of the three can be called without an argument.
     */
    @POST("live/fans/group/myFansGroup")
    fun myFansGroup(@Body form: VoidForm = VoidForm()): Observable<Root<MyFansInfo>>

    /**
     * Takes a required BaseListForm, so callers supply whatever list parameters that form carries.
     * The reply type MyFansInfo is shared with myFansGroup and myFansSign, so a change to that
     * model affects all three.
     */
    @POST("live/fans/group/joinedFansGroup")
    fun joinedFansGroup(@Body form: BaseListForm): Observable<Root<MyFansInfo>>

    /**
     * Shares its myFansSign path segment with the dress call queryMyFansList. It lives under
     * live/fans/group, needs a BaseListForm and returns MyFansInfo instead of the dress tab
     * wrapper.
     */
    @POST("live/fans/group/myFansSign")
    fun myFansSign(@Body form: BaseListForm): Observable<Root<MyFansInfo>>

    /**
     * Pairs with unEquipUserFansBadge below. Both post a BadgeResultFrom and return VoidResult,
     * differing only in path, so a change to that form affects both directions.
     */
    @POST("live/fans/group/equipBadge")
    fun equipUserFansBadge(@Body form: BadgeResultFrom): Observable<Root<VoidResult>>

    // 查询好友请求数量
    @POST("user/msgCenter/queryFriendCount")
    fun queryFriendCount(@Body form: VoidForm = VoidForm()): Observable<Root<FriendRequestCountBean>>

    /**
     * Counterpart of equipUserFansBadge. Fan-group badges go through these live/fans/group paths,
     * while dress items go through equipOrnament and unEquipOrnament on user/acct/dress with an
     * OrnamentCenterEquipForm.
     */
    @POST("live/fans/group/unEquipBadge")
    fun unEquipUserFansBadge(@Body form: BadgeResultFrom): Observable<Root<VoidResult>>

    /**
     *装扮接口
     */
    @POST("user/acct/dress/equip")
    fun equipOrnament(@Body form: OrnamentCenterEquipForm): Observable<Root<VoidResult>>

    /**
     * Posts a UseRoyalCardForm to user/acct/royalCard/useRoyalCard and returns VoidResult. It sits
     * between the dress equip calls but uses its own path family and form type.
     */
    @POST("user/acct/royalCard/useRoyalCard")
    fun useRoyalCard(@Body form:UseRoyalCardForm):Observable<Root<VoidResult>>

    /**
     * Counterpart of equipOrnament. Both take an OrnamentCenterEquipForm and return VoidResult,
     * differing only in the equip or unEquip path segment.
     */
    @POST("user/acct/dress/unEquip")
    fun unEquipOrnament(@Body form: OrnamentCenterEquipForm): Observable<Root<VoidResult>>

   /**
    *查询特权信息
    */
    @POST("user/privilege/home")
    fun queryPrerogative(@Body form: PrerogativeForm): Observable<Root<UserPrerogativeInfo>>

    /**
     *查询我的动态
     */
    @POST("user/social/newPostList")
    @Deprecated("4.28开始此接口弃用")
    fun queryPostList(@Body form:SocialProgramIdForm): Observable<Root<RootListLiveData<DynamicInfo>>>

    /**查询我的动态*/
    @POST("user/social/myPostList")
    fun queryAnchorPostList(@Body form:SocialProgramIdForm): Observable<Root<RootListLiveData<DynamicInfo>>>

    /** 删除主播帖子 */
    @POST("user/social/deletePost")
    fun deleteAnchorPost(@Body form:SocialProgramIdForm): Observable<Root<VoidResult>>

    /** 查询视频列表 */
    @POST("user/social/myVideoList")
    fun queryAnchorVideoList(@Body form:SocialProgramIdForm): Observable<Root<RootListLiveData<SingleDynamicVideo>>>

    /** 删除主播视频 */
    @POST("user/social/deleteVideo")
    fun deleteAnchorVideo(@Body from:SocialProgramIdForm): Observable<Root<VoidResult>>

    /** 查询动态视频和草坪视频 */
    @POST("user/social/newVideoList")
    fun dynamicVideoList(@Body form:VideoListForm):Observable<Root<DynamicVideoBean>>

    /** 获取首页红点信息 */
    @POST("user/msgCenter/queryInteractCount")
    fun queryInteractCount(@Body form: VoidForm = VoidForm()): Observable<Root<ReplayAndPraiseCountBean>>

    /**
     * Returns a ShareObject for a SocialProgramIdForm. The same form type drives doPraise,
     * deleteAnchorPost, deleteAnchorVideo and the post and video list queries, so a change to
     * SocialProgramIdForm affects all of those calls together with this one.
     */
    @POST("user/social/shareInfo")
    fun queryShareInfo(@Body from: SocialProgramIdForm): Observable<Root<ShareObject>>

}
