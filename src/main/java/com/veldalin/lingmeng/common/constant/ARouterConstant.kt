/*
 * Holds, as compile-time string constants, the module names and the route paths used to reach
 * activities, fragments and services across the app's modules. Each route is a slash-separated
 * string whose first segment matches one of the module names declared near the top, such as lmapp,
 * lmcore, chat, squares or ZEGO. Most routes are written out as literals. A few are built by
 * string templates from the module names and the private type segments, and these still count as
 * constants because every part is itself a const val. Changing a value here changes it at once for
 * every caller that uses the constant.
 */
package com.veldalin.lingmeng.common.constant

object ARouterConstant {


    //主项目跟模块
    private const val PREFIX_ACTIVITY = "/activity"
    /**
     * The type segments are private, so only the templated routes inside this object use them.
     * Each already carries its leading slash, so a template such as "/${ZEGO}$PREFIX_FRAGMENT/..."
     * needs no slash between the module and the segment.
     */
    private const val PREFIX_FRAGMENT = "/fragment"
    /**
     * SERVICE has the same leading-slash form, so ZEGO_RECOMMEND_SERVICE expands to
     * "/ZEGO/service/ZegoRecommendService".
     */
    private const val SERVICE = "/service"

    //----------------------------------------模块定义-----------------------------------------

    const val APP = "lmapp"
    /**
     * The module names double as the first route segment: CORE's value "lmcore" prefixes the core
     * screens further down, such as "/lmcore/activity/PasswordActivity".
     */
    const val CORE = "lmcore"
    const val CHAT = "chat"
    const val SQUARES = "squares"
    /**
     * COMMON's value is the first segment of SUBSCRIBE_SERVICE,
     * "/common/service/SubscribeService".
     */
    const val COMMON = "common"

    //斗篷
    const val MSA = "MSA"
    //即构
    const val ZEGO = "ZEGO"
    //小美美颜
    const val BEAUTY = "beauty"
    //声网
    const val AGORA_PLAYER = "AGORA_PLAYER"
    //OPPO支付
    const val OPPOPAY = "oppopay"

    /**
     * REAL_NAME is lower case and REAL_NAME_SERVICE repeats it literally. MSA and ZEGO are upper
     * case, and their literal routes, such as "/MSA/service/MSAService", repeat that case exactly.
     */
    const val REAL_NAME = "realname"

    //----------------------------------------数美-----------------------------------------

    const val SHUMEI_SERVICE = "/lmapp/service/ShuMeiService"

    //----------------------------------------服务-----------------------------------------

    const val SUBSCRIBE_SERVICE ="/common/service/SubscribeService"

    //----------------------------------------实名认证-----------------------------------------
    const val REAL_NAME_SERVICE = "/realname/service/RealNameManager"

    //----------------------------------------OPPO支付-----------------------------------------
    const val OPPOPAY_MANAGER = "/oppopay/service/OppoPayManager"

    //----------------------------------------斗篷-----------------------------------------

    const val MSA_SERVICE ="/MSA/service/MSAService"

    //----------------------------------------分享-----------------------------------------
    const val WEIXINPAYSERVICE ="/lmapp/service/WeiXinPayService"
    /**
     * The sharing and payment services sit under lmapp with a literal "/service/" segment instead
     * of the private SERVICE template.
     */
    const val SHARESERVICE ="/lmapp/service/ShareService"
    const val SHARE_COMMON_FRAGMENT = "/lmapp/fragment/ShareCommonFragment"
    const val JUNENILES_PROTECT_ACTIVITY = "/lmapp/activity/JuvenilesProtectActivity"

    const val REAL_NAME_DIALOG_FRAGMENT = "/lmcore/fragment/RealNameAuthenticationDialogFragment"
    const val ADOLESCENT_DIALOG_FRAGMENT = "/lmcore/fragment/AdolescentDialogFragment"

    /**
     * ADOLESCENT_MAIN_ACTIVITY and ADOLESCENT_ACTIVITY lead to two different classes,
     * AdolescentMainActivity and AdolescentModelActivity, so they are not aliases of each other.
     */
    const val ADOLESCENT_MAIN_ACTIVITY = "/lmcore/activity/AdolescentMainActivity"

    const val ADOLESCENT_ACTIVITY = "/lmcore/activity/AdolescentModelActivity"
    //----------------------------------------极光-----------------------------------------
    const val JGUANG_SERVICE = "/lmapp/${SERVICE}/JGuangService"

    //----------------------------------------声网-----------------------------------------
    const val AGORA_SERVICE = "/${AGORA_PLAYER}/$SERVICE/AgoraService"
    const val AGORA_PUBLISH_FRAGMENT = "/${AGORA_PLAYER}/$PREFIX_FRAGMENT/AgoraPublishFragment" //推流

    //----------------------------------------推荐----------------------------------------------
    const val ZEGO_RECOMMEND_SERVICE = "/${ZEGO}$SERVICE/ZegoRecommendService"

    //----------------------------------------即构相关fragment-----------------------------------------
    const val ZEGO_PUBLISH_FRAGMENT = "/${ZEGO}$PREFIX_FRAGMENT/ZegoPublishFragment" //推流

    /**
     * Expands to "/ZEGO/fragment/ZegoPlayerFragment", the pull-side counterpart of
     * ZEGO_PUBLISH_FRAGMENT, which expands to "/ZEGO/fragment/ZegoPublishFragment".
     */
    const val ZEGO_PLAYER_FRAGMENT = "/${ZEGO}$PREFIX_FRAGMENT/ZegoPlayerFragment" //拉流

    //----------------------------------------即构主要服务-----------------------------------------
    const val ZEGOSERVICE ="/ZEGO/service/ZegoService"

    //----------------------------------------小美美颜-----------------------------------------
    const val BEAUTYSERVICE = "/beauty/service/BeautyService"
    /**
     * The beauty routes repeat the value "beauty" as literal text instead of templating BEAUTY, as
     * ZEGOSERVICE does with ZEGO, so renaming a module constant does not move these routes.
     */
    const val BEAUTY_SET_FRAGMENT = "/beauty/fragment/BeautySetFragment"

    //----------------------------------------开屏与主界面-----------------------------------------
    const val GUIDE_LOGIN_ACTIVITY = "/lmapp/activity/GuideLoginActivity"
    const val LOGIN_NEW_ACTIVITY = "/lmapp/activity/LoginNewActivity"       //首页的新手机号登陆页面
    const val MAIN_ACTIVITY = "/lmapp/activity/MainActivity"                //主界面
    /**
     * LOGINFRAGMENT and FAST_PRIVATE_FRAGMENT are fragment routes in the same lmapp module as the
     * login activities above them.
     */
    const val LOGINFRAGMENT = "/lmapp/fragment/LoginFragment"
    const val FAST_PRIVATE_FRAGMENT = "/lmapp/fragment/FastPrivateFragment"

    //用户协议
    const val USER_REGISTER_AGREEMENT_ACTIVITY = "/lmapp/activity/UserRegisterAgreementActivity"

    //----------------------------------------聊天相关-----------------------------------------
    const val CONVERSATION_FRAGMENT = "/chat/fragment/ConversationFragment"

    /**
     * The conversation list and chat room list routes are written out in full, unlike the
     * templated chat activity routes below.
     */
    const val CONVERSATION_LIST_FRAGMENT = "/chat/fragment/ConversationListFragment"

    const val CHAT_ROOM_LIST_FRAGMENT = "/chat/fragment/ChatRoomListFragment"

    const val CONVERSATION_ACTIVITY = "/chat/${PREFIX_ACTIVITY}/ConversationActivity"

    const val INTERACTION_ACTIVITY = "/chat/${PREFIX_ACTIVITY}/InteractionNewActivity"     //互动tab

    /**
     * The template puts PREFIX_ACTIVITY directly after "/chat", so this expands to
     * "/chat/activity/MessageTempActivity".
     */
    const val MESSAGE_TEMP_ACTIVITY = "/chat${PREFIX_ACTIVITY}/MessageTempActivity"     //临时消息

    //----------------------------------------帮助界面Fragment----------------------------------------------
    const val ACHIEVEMENT_FRAGMENT = "/lmcore/fragment/AchievementListFragment"

    //----------------------------------------主播相关-----------------------------------------
    const val ANCHOR_INFO_ACTIVITY = "/lmapp/activity/AnchorInfoActivity"       //主播信息录入
    /**
     * The anchor agreement and end-of-live screens are lmapp routes, while the anchor card dialogs
     * further down live in lmcore.
     */
    const val ANCHOR_AGREEMENT_FRAGMENT = "/lmapp/fragment/AnchorAgreementFragment" //主播协议

    const val PUBLISH_OVER_ACTIVITY = "/lmapp/activity/PublishOverActivity"     //直播结束

    //----------------------------------------个人信息-----------------------------------------

    const val STORE_NUMBER_FRAGMENT = "/lmapp/fragment/StoreNumberFragment"    //个人收藏
    /**
     * Every route in this personal-info group is an lmapp activity except PASSWORD_ACTIVITY, which
     * points into lmcore.
     */
    const val USER_LEVEL_ACTIVITY = "/lmapp/activity/UserLevelActivity"        //个人等级
    const val USER_BADGE_ACTIVITY = "/lmapp/activity/UserBadgeActivity"        //个人徽章
    const val USER_GOOD_NUMBER_ACTIVITY = "/lmapp/activity/UserGoodNumberActivity"//优选靓号
    const val USER_INFO_ACTIVITY = "/lmapp/activity/PersonalInfoActivity"      //个人资料
    const val USER_VEHICLE_ACTIVITY = "/lmapp/activity/UserVehicleActivity"    //座驾
    const val PASSWORD_ACTIVITY = "/lmcore/activity/PasswordActivity"

    //----------------------------------------帮助信息-----------------------------------------
    const val ABOUT_US_ACTIVITY = "/lmapp/activity/AboutUsActivity"
    const val HELP_ACTIVITY = "/lmapp/activity/HelpActivity"

    //----------------------------------------Core界面定义-----------------------------------------
    const val USER_STORE_ACTIVITY = "/lmcore/activity/UserStoreActivity"       //商城
    /**
     * The core screens share the "/lmcore/activity/" prefix. RECHARGE_ACTIVITY points at
     * RechargeCenterActivityNew, so its constant name and its class name differ.
     */
    const val USER_HOME_PAGE_ACTIVITY = "/lmcore/activity/UserHomePageActivity" //个人主页
    const val INVITE_FRIENDS_ACTIVITY = "/lmcore/activity/InviteFriendsActivity"//邀请有奖
    const val USER_WALLET_ACTIVITY = "/lmcore/activity/UserWalletActivity"      //钱包
    const val USER_CARDS_ACTIVITY = "/lmcore/activity/UserCardsActivity"        //卡卷
    const val ACT_CENTER_ACTIVITY = "/lmcore/activity/ActCenterActivity"        //活动中心
    const val RECHARGE_ACTIVITY = "/lmcore/activity/RechargeCenterActivityNew"  //充值中心
    const val PUSH_SETTING_ACTIVITY = "/lmcore/activity/PushSettingActivity"    //通知
    const val PLAYER_ACTIVITY = "/lmcore/activity/PlayerActivity"    //直播
    /**
     * The recharge dialog has its own fragment route beside the RECHARGE_ACTIVITY route, and
     * callers pick one or the other by the constant they pass.
     */
    const val RECHARGE_DIALOG_FRAGMENT = "/lmcore/fragment/RechargeDialogFragment"    //充值框

    /**
     * SETTING_ACTIVITY is listed among the core screens, but its route starts with lmapp.
     */
    const val SETTING_ACTIVITY = "/lmapp/activity/SettingActivity"    //设置界面

    /**
     * The constant names of these pop-up routes do not always follow the class names:
     * DOWNLOAD_GIFT_DIALOG_FRAGMENT maps to DownloadGiftBagDialogFragment and
     * DIALOG_MONTH_AWARD_FRAGMENT maps to NewMonthAwardDialogFragment.
     */
    const val DOWNLOAD_GIFT_DIALOG_FRAGMENT ="/lmcore/fragment/DownloadGiftBagDialogFragment"     //每日礼包与新手礼包顶部的pop
    const val DIALOG_MONTH_AWARD_FRAGMENT ="/lmcore/fragment/NewMonthAwardDialogFragment"         //邀请好友生成的pop
    const val DIALOG_SIGNIN_FRAGMENT ="/lmcore/fragment/SigninDialogFragment"        //签到的pop

    const val MESSAGE_ACTIVITY = "/lmcore/activity/MessageActivity"            //消息提醒
    const val USER_PREROGATIVE_ACTIVITY = "/lmcore/activity/UserPrerogativeActivity"//特权
    const val USER_COUPON_ACTIVITY = "/lmcore/activity/UserCouponActivity"      //优惠券
    const val USER_DISCOUNT_ACTIVITY = "/lmcore/activity/UserDiscountActivity"  //折扣卡

    const val ORNAMENT_CENTER_ACTIVITY = "/lmcore/activity/OrnamentCenterActivity"  //装扮中心

    const val NEW_SIGNIN_ACTIVITY = "/lmcore/activity/NewSigninActivity"  //签到页面

    const val MY_FANS_ACTIVITY = "/lmcore/activity/MyFansActivity"  //我的粉丝
    const val USER_MONTH_CARD_ACTIVITY = "/lmcore/activity/MonthCardActivity"  //月卡
    /**
     * The two month-card constants point at two distinct classes, MonthCardActivity and
     * NewMonthCardActivity, and the constant passed decides which one opens.
     */
    const val USER_NEW_MONTH_CARD_ACTIVITY = "/lmcore/activity/NewMonthCardActivity"  //月卡

    const val USER_MATERSIAL_FRAGMENT =
        "/lmcore/activity/UserMaterialFragment"  //素材展示区

    /**
     * NEW_USER_STORE_ACTIVITY and USER_STORE_ACTIVITY exist side by side as routes to separate
     * store classes.
     */
    const val NEW_USER_STORE_ACTIVITY = "/lmcore/activity/NewUserStoreActivity"  //新商城
    const val NEW_USER_NUMBER_ACTIVITY = "/lmcore/activity/NewUserNumberActivity"

    //----------------------------------------渠道，主要是H5界面
    const val WEB_ACTIVITY = "/lmcore/activity/PushWebActivity"

    /**
     * 侧边栏
     */
    const val USER_CARD_DIALOG_FRAGMENT = "/lmcore/fragment/UserCardFragment"      //用户卡片

    const val ANCHOR_CARD_DIALOG_FRAGMENT = "/lmcore/fragment/AnchorCardFragment"      //主播卡片

    /**
     * The two anchor-card routes differ only by the trailing "2" in the class name,
     * AnchorCardFragment versus AnchorCardFragment2.
     */
    const val ANCHOR_CARD_DIALOG_FRAGMENT_2 = "/lmcore/fragment/AnchorCardFragment2"      //主播卡片

    /**
     * This route sits in the side-bar group but belongs to the squares module.
     */
    const val DYNAMIC_VIDEO_ACTIVITY = "/squares/activity/DynamicVideoActivity"   //调转视频动态详情界面


    //----------------------------------------广场相关----------------------------------------------
    const val PUBLISH_STATE_ACTIVITY = "/squares${PREFIX_ACTIVITY}/PublishStateActivity"  //广场发表页面

    /**
     * The square routes are literal "/squares/..." strings. PUBLISH_STATE_ACTIVITY builds the same
     * form from PREFIX_ACTIVITY, "/squares/activity/PublishStateActivity".
     */
    const val DYNAMIC_FRAGMENT = "/squares/fragment/DynamicFragment"
    const val VIDEO_LIST_FRAGMENT = "/squares/fragment/VideoListFragment"
    const val PUBLISH_VIDEO_ACTIVITY = "/squares/activity/PublishVideoActivity" //发布视频的Activity
    const val ANCHOR_PUBLISH_ACTIVITY = "/squares/activity/AnchorPublishActivity" //主播发布Activity
    const val REPORT_ACTIVITY ="/squares/activity/ReportActivity"  //举报页面
    const val CHAT_REPORT_ACTIVITY ="/squares/activity/ReportChatRoomActivity"  //直播互动举报页面
    const val SQUARE_REPORT_ACTIVITY ="/squares/activity/ReportSquareActivity"  //广场互动举报页面
    const val DYNAMIC_DETAIL_ACTIVITY ="/squares/activity/DynamicDetailActivity"  //动态详情页面
    /**
     * This share dialog is listed with the square routes but lives under lmapp, like the other
     * sharing routes.
     */
    const val DYNAMIC_SHARE_DIALOGFRAGMENT = "/lmapp/fragment/DynamicShareDialogFragment"  //新版动态分享框

    const val USER_WELFARE_ACTIVITY = "/lmcore/activity/WelfareActivity" //福利中心


    /**
     * ONE_YUAN_FRAGMENT and BIND_PHONE_DIALOG_FRAGMENT are dialog fragment routes, in lmcore and
     * lmapp respectively.
     */
    const val ONE_YUAN_FRAGMENT = "/lmcore/fragment/OneYuanDialogFragment" //一元抢组队弹框

    //判手机号是否被他人绑定弹频
    const val BIND_PHONE_DIALOG_FRAGMENT = "/lmapp/fragment/BindPhoneDialogFragment"


}
