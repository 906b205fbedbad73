/*
 * Collects the program's shared constants in one singleton object: request header names, request
 * and result codes, server error codes, state and type strings for rooms, PK, payments, tasks and
 * messages, and asset file names and audio keys for the egg and planet features. Nearly every
 * member is a fixed string or number that other code reads by name. The vars (VOTE_CD,
 * video_datas, DynamicCodeData, most request codes and a few keys) are process-wide mutable state
 * that any caller may reassign, and nothing here synchronizes them. Each nested object is
 * initialized by the JVM the first time any of its members is touched. Sex is the only nested type
 * with lookup logic, mapping between a display text and a wire value in either direction.
 */
package com.veldalin.lingmeng.common.utils

/**
 *
 *业务常量类 BusiConstant
 *
 */
object BusiConstant {

    /**
     * 投票冷却时间
     */
    var VOTE_CD = 0

    /**
     * 视频数据
     */
    var video_datas: String? = null

    /**
     * All three header names are const, so the compiler copies the text into every caller;
     * changing one means recompiling every module that reads it, not just this one.
     */
    const val REQUEST_HEADER_TID_FLAG = "x-tid"
    const val REQUEST_HEADER_INF_FLAG = "x-inf"
    const val REQUEST_HEADER_ARG_FLAG = "x-arg"

    /**
     * These two mixed-case identifiers spell the same words as the upper-case SDKType values
     * further down, so only a case-insensitive comparison treats a value from one set as equal to
     * the other.
     */
    const val BaoMiHua = "BaoMiHua"
    const val XinLiao = "XinLiao"
    /**
     * TOAST_CODE shares the number 501 with EXIT_LOGIN_RESULT_CODE and with several ErrorCodes
     * members, so a when on the raw number cannot tell those meanings apart and runs whichever
     * matching branch is listed first.
     */
    const val CHECK_DYNAMIC_CODE = 1109
    const val FORM_ERROR_CODE = 503
    const val TOAST_CODE = 501
    /**
     * Same text as MarketCode.FirstRecharge, so a value taken from either compares equal to the
     * other.
     */
    const val FirstRecharge = "FirstRecharge"
    const val PHONE = "PHONE"
    const val QQ = "QQ"
    const val WEIXIN = "WEIXIN"
    /**
     * Unlike its neighbours, this value is a URL prefix ending in a question mark rather than a
     * key name.
     */
    const val WEIXIN_FLAG = "weixin://wap/pay?"
    /**
     * Both popup names begin with Message.PopupShow followed by an underscore, so a startsWith
     * check on that prefix matches these two as well, while an exact equality check does not.
     */
    const val PopupShow_RoomHeadLine = "PopupShow_RoomHeadLine"
    const val PopupShow_RoomPlanet = "PopupShow_RoomPlanet"

    /**
     * A var, so it can be reassigned at runtime; code that copies it keeps whatever value it read
     * at that moment.
     */
    var TAG_LM_SDK = "LM_SDK"

    /**
     * H5活动页地址
     */
    val H5_PRODUCT_NAME = "https://www.live.example/activity"
    /**
     * The test and development activity bases are non-const vals, read through getters. None ends
     * in a trailing slash, and neither does the production base, so a relative path appended to
     * one must bring its own leading slash.
     */
    val H5_TEST_NAME_OFFICE205 = "http://office250.dev.example:9205/activity"
    val H5_TEST_NAME_OFFICE251 = "http://office251.dev.example:9205/activity"
    val H5_TEST_NAME_OFFICE2 = "http://office252.dev.example:9205/activity"
    val H5_TEST_NAME_OFFICE248 = "http://office248.dev.example:9205/activity"
    val H5_DEVELOP_NAME = "http://office204.dev.example:9205/activity"
    val H5_TEST_NAME_OFFICE245 = "http://office245.dev.example:9205/activity"
    val H5_TEST_NAME_OFFICE246 = "http://office246.dev.example:9205/activity"
    val H5_TEST_NAME_OFFICE247 = "http://office247.dev.example:9205/activity"

    /**
     * The key names from here on are non-const vals, so Java reaches them through getters on
     * BusiConstant.INSTANCE and cannot use them as case labels in a switch, although a Kotlin when
     * can.
     */
    val VERSION = "version"
    val NEED_GO_HOME_KEY = "NEED_GO_HOME"
    val USER_LEVEL_KEY = "USER_LEVEL"
    val USER_INFO_KEY = "USER_INFO"
    val CAROUSEL_AD = "CAROUSEL_AD"
    val ROOM_AD = "ROOM_AD"
    /**
     * PUSH_URL, USER_NICK_NAME and USER_INTRODUCE are vars holding key names; reassigning one
     * changes the key every later reader uses, so values already stored under the old key are no
     * longer found through it.
     */
    var PUSH_URL = "PUSH_URL"
    var USER_NICK_NAME = "NICK_NAME"
    /**
     * The request and result codes below are vars, so each holds its number only until some caller
     * reassigns it; a returned code should be compared against the field at that moment. If they
     * are passed as activity request codes through androidx fragments, they must fit in the lower
     * 16 bits, which every value here does.
     */
    var USER_NICK_NAME_REQUEST_CODE = 200
    var USER_INTRODUCE = "INTRODUCE"
    var USER_INTRODUCE_REQUEST_CODE = 201
    var NOTIFICATION_REQUEST_CODE = 300
    var EDIT_PERSONAL_INFO_CODE = 202
    /**
     * EDIT_PERSON_RESULT_CODE (500) and EXIT_LOGIN_RESULT_CODE (501) carry the same numbers as
     * ErrorCodes.SESSION_PAST and ErrorCodes.MESSAGENOTPERMIT, so only the context of a comparison
     * tells a result code from an error code.
     */
    var EDIT_PERSON_RESULT_CODE = 500
    var SUCCESS_LOGIN_RESULT_CODE = 100
    var EXIT_LOGIN_RESULT_CODE = 501
    var DESTROY_ACCOUNT_RESULT_CODE = 502
    /**
     * RECHARGE_REQUEST_CODE through ACTIVITY_DIALOG_CODE run consecutively from 600 to 603, so a
     * new code in this group needs 604 or higher to stay distinct.
     */
    var RECHARGE_REQUEST_CODE = 600
    var RECHARGE_SUCCESS_RESULT_CODE = 601
    var NEED_REFRESH_BALANCE = 602
    var ACTIVITY_DIALOG_CODE = 603
    /**
     * A val rather than a var, so unlike the codes above it always stays 1.
     */
    val ADREQUEST = 1

    /**
     * Both action names are vars; anything built from the old text, such as a filter matching on
     * it, stops matching once a caller reassigns the field.
     */
    var ACTION_PAY_SUCCESS = "com.veldalin.lingmeng.lmcore.android.action.pay.success"
    var ACTION_REFRESH_PERSONAL = "com.veldalin.lingmeng.lmcore.android.action.refresh.personal"
    var TAGID = "TAGID"
    /**
     * A fixed user id stored as text, so comparing it with a numeric id needs a conversion first.
     */
    val USER_ID = "6036"
    val USER_NAME = "测试用户"
    val PUBLISH_TITLE = "直播测试"
    /**
     * KEY_RTMP is all lower case while KEY_HLS is capitalised, so lookups keyed by these must use
     * exactly this case.
     */
    val KEY_RTMP = "rtmp"
    val KEY_HLS = "Hls"
    val FIRST_ANCHOR = "first"
    val KEY_MIX_STREAM_ID = "mixStreamID"
    val ADFILENAME = "adMap"

    /**
     * DynamicCodeData under the spelling the login pages use.
     */
    var dynamicCodeData: String
        /**
         * The getter and setter only forward to DynamicCodeData, so both spellings share one
         * stored value. The JvmName is needed because both properties would otherwise compile to
         * getDynamicCodeData and setDynamicCodeData, which clash on the JVM; Java callers use the
         * Alias names for this spelling.
         */
        @JvmName("dynamicCodeDataAlias") get() = DynamicCodeData
        @JvmName("dynamicCodeDataAlias") set(value) {
            DynamicCodeData = value
        }
    val APIKEY = "2FsdGVkX19"
    val COMPRESS_SUFFIX = "!340a"
    val COMPRESS_SUFFIX_SQUARE = "!340"
    /**
     * Backing value for dynamicCodeData; nothing in this object resets it, so it keeps the last
     * assignment from either spelling for the life of the process.
     */
    var DynamicCodeData = ""

    /**
     * HTTP_OK is a var holding 200, the same number as ErrorCodes.RIGHT; the two diverge if a
     * caller reassigns HTTP_OK.
     */
    object HttpResultCode {
        var HTTP_OK: Int = 200
    }

    /**
     * Server result codes, all const and therefore inlined into callers. Several meanings share
     * one number: CAR_ERROR, DYNAMIC_VIDEO_FAIL, CREATE_MICRO_FAIL and MESSAGENOTPERMIT are all
     * 501, so a when on the code runs only the first branch written for 501, whichever name it
     * uses.
     */
    object ErrorCodes {
        /**
         * 服务器错误
         */
        const val SYSTEM_ERROR = -1
        /**
         * 服务通用错误
         */
        const val CAR_ERROR = 501
        const val DYNAMIC_VIDEO_FAIL = 501
        const val CREATE_MICRO_FAIL = 501
        const val PROGRAMLIVEING = 1125
        /**
         * PK_ERROR (1011) and PK_ERROR2 (1014) are separate numbers, so a check meant to catch
         * both PK refusals has to test each one.
         */
        const val PK_ERROR = 1011
        //主播无权限连麦
        const val PK_ERROR2 = 1014
        /**
         * 正常
         */
        const val RIGHT = 200
        /**
         * SESSION_PAST is 500, the same number as EDIT_PERSON_RESULT_CODE in the outer object.
         */
        const val SESSION_PAST = 500
        const val MESSAGENOTPERMIT = 501
        /**
         * 账户余额不足
         */
        const val BALENCE_NOT_ENOUGH = 1001
        /**
         * 情书相关活动榜单变动
         */
        const val RUNWAYWEALTHCHANGE = 1005
        /**
         * 抽取卡牌余额不足
         */
        const val BOX_ACTIVE_NO_ENOUGH = 1602
        /**
         * 卡牌编号红包已领
         */
        const val BOX_REPEAT = 1601

        /**
         * 翻牌活动无法关注
         */
        const val ERROR_CODE_FLIP_CARD_NO_FOLLOW = 4000
        /**
         * 翻牌活动无法飞屏
         */
        const val ERROR_CODE_FLIP_CARD_NO_FANS = 4001
        /**
         * 翻牌活动无法预约（不是守护）
         */
        const val ERROR_CODE_FLIP_CARD_NO_GUARD = 4002
        /**
         * 翻牌活动无法关闭
         */
        const val ERROR_CODE_FLIP_CARD_CLOSE = 4003

        /**
         * 送礼(游客)
         */
        const val ERROR_CODE_GIFT_GUEST = 5000


        /**
         * 绑定状态取消
         */
        const val BOX_PHONE_CHECK = 1104

        /**
         * 通行证：等级掉级
         */
        const val PASS_LEVEL_SEND_LEVEL_LOSE = 1206
        /**
         * 通行证：礼物大于返送上限
         */
        const val PASS_LEVEL_SEND_GIFT_FULL = 1207
        /**
         * 通行证：礼物2倍更新后返送上限
         */
        const val PASS_LEVEL_SEND_GIFT_PASS_UPDATE = 1208

        /**
         * 预定时间不足
         */
        const val NOT_ENOUGH_TIME = 7206
        /**
         * 配置过期
         */
        const val GET_ALL_GIFTS = 7207
        /**
         * 月票不足
         */
        const val MONTH_TICKETS_NOT_ENOUGH = 7209

        /**
         * 附近的人关闭后不需要在刷礼物列表
         */
        const val NEARBY_NO_NEED = 1204

        /**
         * 世界杯下注赔率改变
         */
        const val WORLD_CUP_ODDS_CHANGE = 25002

        /**
         * 文储币不足
         */
        const val GUESS_COIN_NOT_ENOUGH = 25003
    }

    /**
     * 新人礼包状态
     */
    object NewcomerPackageState {
        /**
         * UNGRANT, GRANT, INACTIVE and SHOWLOGIN are upper case while ALERT and GORECHARGE are
         * camel case, so each must be compared with its exact case. INACTIVE and SHOWLOGIN are
         * vars and can be reassigned; the other four cannot.
         */
        val UNGRANT = "UNGRANT"
        val GRANT = "GRANT"
        var INACTIVE = "INACTIVE"
        var SHOWLOGIN = "SHOWLOGIN"
        val ALERT = "alert"
        val GORECHARGE = "goRecharge"
    }

    /**
     * PK类型
     */
    object PKType {
        /**
         * Several values differ from their property names: PK holds Normal and MONTH_PK holds
         * YUESAI, so logs and payloads show the value rather than the name, and the mixed casing
         * of the values must be matched exactly.
         */
        val PK = "Normal"
        val MONTH_PK = "YUESAI"
        val DYNAMIC = "DYNAMIC"
        val WORLDCUP = "WORLDCUP"
        val LANDLORD = "Landlord"
        val Stage = "Stage"
    }

    /**
     * PK结果类型
     */
    object PKResultType {
        /**
         * Same three texts as PKAction.WIN, DRAW and LOSE, so a result string compares equal to
         * the member of either set.
         */
        val WIN = "Win"
        val DRAW = "Draw"
        val LOSE = "Lose"
    }

    /**
     * 图标类型
     */
    object IconType {
        /**
         * IconType.MONTH_PK holds the text MONTH_PK while PKType.MONTH_PK holds a different text,
         * so the two are not interchangeable despite the shared name.
         */
        val WEEK_STAR = "WEEK_STAR"
        val MONTH_PK = "MONTH_PK"
    }

    /**
     * 支付结果
     */
    enum class PayResult {
        /**
         * Nine outcomes in declaration order; ordinal() follows this order, so inserting an entry
         * shifts the ordinal of every later one if anything stores or compares ordinals, while
         * name() keeps each entry's spelling as written.
         */
        IS_PAY, WX_PAY_SUCCESS, WX_PAY_CANCEL, WX_PAY_FAIL, ALIPAY_SUCCESS, ALIPAY_CACEL, ALIPAY_FAIL, ALIPAY_REPETITION, YGX_PAY_SUCCESS
    }

    /**
     * 平台类型（App）
     */
    enum class PlatformType {
        /**
         * valueOf on this enum accepts only IOS or ANDROID in exactly that case and throws
         * IllegalArgumentException for any other text.
         */
        IOS, ANDROID
    }

    /**
     * Upper case, unlike UserType.Anchor and ChatUserType.Anchor, so it does not equal either
     * without ignoring case.
     */
    val ANCHOR = "ANCHOR"
    /**
     * A Kotlin property whose name starts with is compiles to a getter of the same name, isTRUE(),
     * which would clash with the function isTRUE() below; the JvmName moves the getter to
     * isTRUEValue.
     */
    @get:JvmName("isTRUEValue")
    val isTRUE = "T"
    /**
     * Same renaming as for isTRUE, so Java callers reach the property as isFalseValue() and the
     * function as isFalse(), both returning F.
     */
    @get:JvmName("isFalseValue")
    val isFalse = "F"

    /**
     * The callers also read the two flags in the function form.
     */
    fun isTRUE(): String = isTRUE
    /**
     * Like isTRUE(), this only returns the property of the same name, so Kotlin callers get the
     * same single letter whether they write the property or call the function.
     */
    fun isFalse(): String = isFalse
    val PICID = "PICID"
    /**
     * Capitalised words, equal to BooleanType.TRUE and FALSE and to PushPermis.True and False, but
     * not to isTRUE or isFalse, which hold single letters.
     */
    const val True = "True"
    const val False = "False"

    /**
     * 性别
     */
    enum class Sex(private val text: String, private val value: String) {
        /**
         * Each entry pairs a display text with a wire value, both private; the two lookups below
         * scan these three entries in this order, and if two entries ever shared a text or value
         * the first one would win.
         */
        MALE("男", "Male"), FEMALE("女", "Female"), UNKOWN("未知", "Unknow");

        companion object {
            /**
             * 获取性别文本，未匹配时返回空字符串
             */
            fun getSexText(str: String): String {
                // Scans Sex.values(), which builds a new array on each call; because forEach is
                // inline, the return inside it exits getSexText at the first entry whose value
                // equals str exactly. Example: Female returns the female display text, while
                // female or Male with a trailing space match nothing and fall through.
                Sex.values()
                        .forEach {
                            if (it.value == str) {
                                return it.text
                            }
                        }
                // Reached only when no entry matched; callers get an empty string rather than null
                // and must check for that themselves.
                return ""
            }

            /**
             * 获取性别值，未匹配时返回空字符串
             */
            fun getSexValue(str: String): String {
                // The reverse lookup: matches on the display text and returns the wire value, so
                // getSexValue(getSexText(x)) gives back x for each of Male, Female and Unknow.
                Sex.values()
                        .forEach {
                            if (it.text == str) {
                                return it.value
                            }
                        }
                // Same fallback as getSexText, so an unrecognised display text cannot be told
                // apart from a blank one by the result.
                return ""
            }
        }
    }

    /**
     * 用户环信账号
     * */
    const val USER_CHAT_ROOM_PREFIX = "U"

    /**
     * 管理类型
     */
    object ManagerType {
        /** 踢人    */
        val KICK: String
        /** 禁言*/
        val GAG: String
        /** 拉黑*/
        val BLACKUSER: String

        /**
         * The values are set in this init block, which runs once when the object is first touched;
         * GAG holds MUTE, so the text sent differs from the property name.
         */
        init {
            KICK = "KICK"
            GAG = "MUTE"
            BLACKUSER = "BLACKUSER"
        }
    }

    /**
     * Each of the four values equals its property name; they are assigned in the init block below,
     * which the JVM runs before any of them can be read.
     */
    object CommonConstant {
        val NICKNAME: String;
        /**
         * Code inside CommonConstant resolves USER_ID to this key text, while elsewhere in
         * BusiConstant it resolves to the outer USER_ID, which holds a fixed id;
         * UserStoreType.USER_ID is a third, lower-case key.
         */
        val USER_ID: String;
        val PROGRAM_ID: String;
        val ROOM_MANAGER: String

        init {
            NICKNAME = "NICKNAME"
            PROGRAM_ID = "PROGRAM_ID"
            ROOM_MANAGER = "ROOM_MANAGER"
            USER_ID = "USER_ID"
        }
    }

    /**
     * 支付入口
     */
    object PayEntry {
        /** 房间    */
        val Room: String
        /** 我的*/
        val My: String
        /*** 回调*/
        val CallBack: String

        /**
         * Set in the same init block as Room, My and CallBack, and like them its value equals its
         * property name.
         */
        val PlaneGame: String

        init {
            Room = "Room"
            My = "My"
            CallBack = "CallBack"
            PlaneGame = "PlaneGame"
        }

    }

    /**
     * Holds the capitalised words True and False; the init block sets FALSE first, which has no
     * effect since neither value depends on the other.
     */
    object BooleanType {
        /** 是    */
        val TRUE: String
        /**  否  */
        val FALSE: String

        init {
            FALSE = "False"
            TRUE = "True"
        }
    }

    /**
     * 贵族相关状态
     */
    object RoyalStatus {
        /**
         * Each value equals its property name, including mixed-case ones such as NoNeed and Ing,
         * so comparisons must keep that exact case.
         */
        val None: String
        val NoNeed: String
        val Ing: String
        val Done: String

        init {
            None = "None"
            NoNeed = "NoNeed"
            Ing = "Ing"
            Done = "Done"
        }
    }

    /**
     * 用户类型 用来控制房间权限
     */
    object UserType {
        /**
         * Five roles set in the init block; the same five texts appear as consts in ChatUserType,
         * so a value from either compares equal to the matching member of the other.
         */
        val Viewer: String
        val Visitor: String
        val Manager: String
        val Anchor: String
        val Customer: String

        init {
            Anchor = "Anchor"
            Customer = "Customer"
            Manager = "Manager"
            Viewer = "Viewer"
            Visitor = "Visitor"
        }

        /**
         * The lower-case spellings the callers read.
         */
        val anchor: String
            /**
             * These getters only return Anchor and Visitor; JvmName gives them the names
             * anchorAlias and visitorAlias because getAnchor and getVisitor are already taken by
             * the capitalised properties on the JVM.
             */
            @JvmName("anchorAlias") get() = Anchor
        val visitor: String
            @JvmName("visitorAlias") get() = Visitor
    }

    /**
     * 开关状态
     */
    object PushPermis {
        /**
         * A three-state switch: besides True and False there is None, so code treating this as a
         * boolean has to decide what None means.
         */
        val True: String
        val False: String
        val None: String
        init {
            True = "True"
            False = "False"
            None = "None"
        }
    }

    /**
     * 使用某个Text模块的类型
     */
    object TextTouch {
        /**
         * Mixes consts, which are inlined into callers and read from Java as static fields, with
         * vals set in the init block below, which Java reads through getters on
         * TextTouch.INSTANCE.
         */
        const val OPEN_SHARE_INDEX = "OpenShareIndex"
        /**
         * Holds OpenStagePk, so the text sent does not contain the words of the property name.
         */
        const val OPEN_PK_RANK = "OpenStagePk"
        const val OPEN_LIVE_ROOM_AND_GIFT = "OpenLiveRoomAndGift"
        const val OPEN_ROB_TREASURE = "OpenRobTreasure"
        const val OPEN_BAG = "OpenBag"
        const val OPEN_GIFT = "OpenGift"
        const val OPEN_BIND_MOBILE = "OpenBindMobile"
        const val OPEN_LIVING_ROOM_TASK = "OpenLivingRoomTask"
        const val OPEN_URL_GAME = "OpenUrlGame"
        const val OPEN_URL_H5_GAME = "OpenUrlH5Game"
        const val OPEN_BIG_WHEEL = "OpenBigWheel"
        const val OPEN_BLIND_BOX = "OpenBlindBox"
        /**
         * Same text as BannerTouchValue.OpenLiveRoomAndPlanet.
         */
        const val OpenLiveRoomAndPlanet = "OpenLiveRoomAndPlanet"

        val OpenHideTreasure: String
        val OpenEggView: String
        val OpenLiveRoomAndEgg: String
        val OpenDeepSeaGame: String
        val OpenGameView: String
        val OpenLiveRoom: String
        val OpenUrlView: String
        val OpenUserCard: String
        val OpenSendGiftView: String
        val OpenShareView: String
        val OpenFactoryCarView: String
        /**
         * Same text as GiftBannerType.OPEN_WISH_VIEW, so either constant matches a value produced
         * with the other.
         */
        val OpenWishView: String
        val OpenPassLevelView: String

        val Empty: String

        /**
         * Values are assigned in alphabetical order rather than declaration order; since none
         * reads another, the order has no effect, and all are set before the first read from
         * outside.
         */
        init {
            Empty = ""
            OpenDeepSeaGame = "OpenDeepSeaGame"
            OpenEggView = "OpenEggView"
            // Among the Open values set here, OpenFactoryCarView is the only one whose text
            // differs from its property name, carrying a V2 suffix, so a match on the bare name
            // will not find it.
            OpenFactoryCarView = "OpenFactoryCarViewV2"
            OpenGameView = "OpenGameView"
            OpenHideTreasure = "OpenHideTreasure"
            OpenLiveRoom = "OpenLiveRoom"
            OpenLiveRoomAndEgg = "OpenLiveRoomAndEgg"
            OpenPassLevelView = "OpenPassLevelView"
            OpenSendGiftView = "OpenSendGiftView"
            OpenShareView = "OpenShareView"
            OpenUrlView = "OpenUrlView"
            OpenUserCard = "OpenUserCard"
            OpenWishView = "OpenWishView"
        }
    }

    /**
     * 余额不足相关参数
     */
    object NoEnoughBalance {
        /**
         * Camel-case parameter names held as non-const vals, so Java reads them through getters.
         */
        val INSUFFICIENTREASON = "insufficientReason"
        val GIFTVALUE = "giftValue"
        val COUNT = "count"
    }

    /**
     * Banner资源类型
     */
    object BannerResType {
        /**
         * The property pic is lower case but holds the capitalised Pic; Video holds the same text
         * as SquareType.VIDEO.
         */
        val pic = "Pic"
        val Video = "Video"
    }

    /**
     * 任务状态
     */
    object TaskStatus {
        /**
         * PascalCase values; a comparison has to keep the exact case, since NotFinish and
         * notFinish are different strings.
         */
        const val NOTFINISH = "NotFinish"
        const val NOTRECEIVE = "NotReceive"
        const val RECEIVED = "Received"
    }

    /**
     * 任务完成类型
     */
    object TaskAction {
        /** 关闭*/
        const val CLOSE = "CloseTask"
        /** 无操作  */
        const val NONE = "None"
        /** 打开设置*/
        const val OpenSetting = "OpenSetting"
        /** 签到  */
        const val SIGNIN = "Sign"
        /** 说话  */
        const val Speak = "Speak"
        /** 打开聊天 */
        const val PriTalk = "PriTalk"
        /** 分享   */
        const val Share = "Share"
        /** 送礼   */
        const val SendGift = "SendGift"
        /** 观看直播   */
        const val WatchShow = "WatchShow"
        /** 萌币转盘 */
        const val MoeCoinRotate = "MoeCoinRotate"
        /** 粉丝签到 */
        const val FansCheckIn = "FansCheckIn"
        /** 打开webview */
        const val Url = "Url"
        /** 充值中心*/
        const val Recharge = "Recharge"
        /** 我的背包*/
        const val KNAPSACK = "knapsack"
        /** 完善手机号*/
        const val Phone = "Phone"
        /** 个人中心页面*/
        const val UserCenter = "UserCenter"
        /**  房间*/
        const val Room = "Room"
        /**  直播推荐Toast*/
        const val TOAST = "Toast"
        /**  打卡*/
        const val ClockIn = "ClockIn"


    }

    /**
     * eventMessage 类型
     */
    object Message {

        /**
         * PopupShow is the common start of the two PopupShow_ names in the outer object, so an
         * exact equality check on it matches neither of those.
         */
        const val PopupShow = "PopupShow"
        const val PopupHide = "PopupHide"
    }

    /**
     * 消息类型
     */
    object MessageType {
        /**
         * Property names and values often differ: MESSAGE_MY_CARD holds MyCar, MESSAGE_VEHICLE
         * holds GetCar and MESSAGE_NUMBER holds GetPrettyNum, so search by value when tracing a
         * message string.
         */
        const val MESSAGE_MY_CARD = "MyCar"
        const val MESSAGE_GUARD = "GuardExpireWarning"
        const val MESSAGE_SM = "SystemMsg"
        const val MESSAGE_MM = "ManageMsg"
        const val MESSAGE_ROYAL = "RoyalDownWarning"
        const val MESSAGE_OPEN_ROOM = "OpenRoom"
        /**
         * Same text as TaskAction.Recharge, MarketAction.RECHARGE and BannerTouchType.Recharge.
         */
        const val MESSAGE_RECHARGE = "Recharge"
        const val MESSAGE_VEHICLE = "GetCar"
        const val MESSAGE_MY_BADGE = "MyBadge"
        const val MESSAGE_GGOT = "GetGiftOrTicket"
        const val MESSAGE_NUMBER = "GetPrettyNum"
        const val MESSAGE_MONTH_CARD = "MonthCard"
        const val MESSAGE_NEW_MONTH = "NewMonthCard"
        const val MESSAGE_LM_MONTH_CARD = "LMMonthCard"
        const val MESSAGE_DM = "DiscountMsg"
        const val MESSAGE_GETEBUFF = "GetExpBuff"
        const val MESSAGE_GETEBUFF_WARNING = "ExpBuffExpireWarning"
        const val MESSAGE_AM = "ManageActMsg"
        const val MESSAGE_COUPON = "Coupon"
        /**
         * Same text as TaskAction.Url and BannerTouchType.Url.
         */
        const val MESSAGE_URL = "Url"
        const val MESSAGE_GET_COUPON = "GetCoupon"
        const val MESSAGE_DISCOUNT = "Discount"
        const val MESSAGE_GET_DISCOUNT = "GetDiscount"
        const val TEMP_ROYAL_AVAILABLE = "TempRoyalAvailable"
        const val OpenPlanetPanelWithXWP = "OpenPlanetPanelWithXWP"
        const val MESSAGE_BEANS = "GetBeans"
        //------------------- 以下是Mini版本用到的Message ----------------------
        /** 首页 */
        const val MESSAGE_HOME = "Home"
        /** 房间 */
        const val MESSAGE_ROOM = "Room"
        /** 显示充值 */
        const val MESSAGE_SHOW_RECHARGE = "ShowRecharge"
        /**  邀请好友 */
        const val MESSAGE_INVITE_FRIENDS = "InviteFriends"
        /**
         * Same text as TextTouch.OPEN_SHARE_INDEX and BannerTouchValue.OPEN_SHARE_INDEX.
         */
        const val MESSAGE_OPEN_SHARE_INDEX = "OpenShareIndex"

        /**他人的徽章*/
        const val MESSAGE_BADGE = "GetBadge"
        /**
         * Same text as BannerTouchType.MINI.
         */
        const val MESSAGE_MINI = "Mini"
    }

    /**
     * Each code appears in lower case inside PlanetConfig asset names, for example in
     * weapon_xwp.png, bullet_xwp_one.png and shoot_xwp.mp3, and in upper case in the
     * PlanetVoiceKey SHOOT_ names.
     */
    object WeaponType {
        //炸弹枪瞄准
        const val ZZJG = "ZZJG"
        //星雨枪粒子
        const val XWP = "XWP"
        //金牛片
        const val JNP = "JNP"
        //光枪
        const val BNQ = "BNQ"
    }

    /**
     * 翻牌活动：卡牌翻开类型
     * 1：初次打开卡牌
     * 2：一级卡牌玩法说明
     * 3：二级卡牌玩法说明
     * 4：更多
     * 5：查看中奖
     * 6：非有效用户
     */
    object FlipCardType{
        /**
         * Consecutive ints starting at 1, so a new card type needs 7 to stay distinct.
         */
        const val TYPE_CORE = 1
        const val TYPE_EXPLAIN = 2
        const val TYPE_EXPLAIN_TWO = 3
        const val TYPE_MORE = 4
        const val TYPE_HISTORY = 5
        const val TYPE_ERROR = 6

    }

    /**
     * 截图和录屏回调类型
     */
    object CallBackType {
        /**截屏回调*/
        val SavePhoto: String
        /**录屏回调*/
        val DeleteVideo: String

        /**
         * Values are snake_case, unlike most strings in this file, and are assigned in the reverse
         * of declaration order, which has no effect.
         */
        init {
            DeleteVideo = "delete_video"
            SavePhoto = "save_photo"
        }
    }

    /**
     * Normal has the same text as PKType.PK, so the two compare equal although they belong to
     * different groups.
     */
    object GiftGroupType {
        val Normal: String
        val Super: String

        init {
            Normal = "Normal"
            Super = "Super"
        }
    }

    /**
     * 画面展示类型
     */
    object DisplayType {
        const val CHATMODE = "ChatMode"
        const val COLORFUL = "Colorful"
        const val MYSTERY = "Mystery"
        const val HIDETREASURE = "HideTreasure"


        // 打卡气泡弹幕
        const val DAKA = "E22NDBubbleBox"
        /**
         * DAKA and DAKA_ROYAL share the same start and end and differ only by Noble in the middle,
         * so a prefix or suffix check alone cannot tell them apart.
         */
        const val DAKA_ROYAL = "E22NDNobleBubbleBox"

        /**
         * SSColorful ends with the text of COLORFUL, so endsWith(COLORFUL) matches both.
         */
        const val SSCOLORFUL = "SSColorful"
    }

    /**
     * 消息标记
     */
    object MsgTag {
        const val TAG = "lmlive"
        const val PREFIX = "adbQy!0ClKMyWho"
    }

    /**
     * 分页动画类型
     */
    object WeekType {
        /**
         * Values mix PascalCase with the lower-case week, so comparisons must keep the exact case.
         */
        const val HOTRANGE = "HotRange"
        const val RESCUE = "Rescue"
        const val REDPACKET = "RedPacket"
        const val HEADLINE = "Headline"
        const val WEEK = "week"
        const val DrawAct = "DrawAct"
    }

    /**
     * 好友状态
     */
    object FriendStatus {
        /** 普通  /接受了请求*/
        const val Normal = "Normal"
        /** 黑名单*/
        const val Black = "Black"
        /** 等待  等待确定添加好友*/
        const val Wait = "Wait"
        /*** 不是好友 */
        const val None = "None"
        /**   屏蔽 屏蔽消息*/
        const val Shield = "Shield"
    }

    object UserBadgeType {
        /**
         * TITLE (0) and ITEM (1) are non-const vals, so a Java switch cannot use them as case
         * labels while a Kotlin when can.
         */
        val TITLE = 0
        val ITEM = 1
    }

    /**
     * 私信用户类型
     */
    object ChatUserType {
        /** 游客*/
        const val Visitor = "Visitor"
        /** 观众*/
        const val Viewer = "Viewer"
        /** 管理员*/
        const val Manager = "Manager"
        /** 主播*/
        const val Anchor = "Anchor"
        /** 运营*/
        const val Customer = "Customer"
    }

    /**
     * 添加好友的状态
     */
    object FriendRequestType {
        /** 添加好友*/
        const val REQUEST = "request"
        /** 同意用户添加好友*/
        const val ACCEPT = "accept"
    }

    /**
     * 排行榜页面
     */
    object FansTabName {
        const val FANS_TODAY = "FansToday" //今日榜单
        const val FANS_WEEK = "FansWeek" //本周榜单
        const val FANS_LAST_WEEK = "FansLastWeek" //上期榜单
        const val FANS_MEMBER = "FansMember" //粉丝
    }


    /**
     * 卡片进入的入口
     */
    object CardEnterType {
        /**
         * Consecutive ints from 1; FansEvent and WishCardType reuse 1 and 2 for other meanings, so
         * an entry type must not be compared with those.
         */
        const val CARD_TYPE_LIVE = 1//直播间
        const val CARD_TYPE_IM = 2//私信
        const val CARD_TYPE_HOME_PAGE = 3//首页
    }

    /**
     * Card types are ints while the list types are display words, compared exactly as written, so
     * changing their wording changes what they match.
     */
    object WishCardType {
        /** 卡牌类型:普卡*/
        const val CARD_TYPE_NOMAL = 1
        /** 卡牌类型:神卡*/
        const val CARD_TYPE_ONGOD = 2

        /** 列表页类型:本周*/
        const val CARD_LIST_TYPE_WEEK = "本周"
        /** 列表页类型:本月*/
        const val CARD_LIST_TYPE_MONTH = "本月"
        /** 列表页类型:上月*/
        const val CARD_LIST_TYPE_LAST_MONTH = "上月"
    }

    /**
     * 粉丝打卡事件类型
     */
    object FansEvent {
        /** 粉丝打卡*/
        const val FANS_CLOCK_IN = 1
        /** 加入粉丝团*/
        const val FANS_JOIN = 2

    }
    /**
     * 礼物相关设置常量
     */
    object GiftConstant {
        /**
         * 余额充足不显示
         */
        const val ENOUGH_NOT_SHOW = "F"
        /**
         * 余额充足依然显示
         */
        const val ENOUGH_SHOW = "T"
        /**
         * 余额不足时
         */
        const val NOT_ENOUGH = "N"

    }

    /**
     * 礼物面板Banner类型
     */
    object GiftBannerType {
        /**
         * OPEN_WISH_VIEW has the same text as TextTouch.OpenWishView.
         */
        const val BLIND_BOX_PANEL = "BlindBoxPanel"
        const val OPEN_LUCKY_BAG = "OpenLuckyBag"
        const val OPEN_WISH_VIEW = "OpenWishView"
        const val PlanetAttack = "PlanetAttack"
        const val PlanetCasual = "PlanetCasual"
        const val SEND_DANMU = "SendDanmu"
        const val WEEK_STAR_PANEL = "WeekStarPanel"
    }

    /**
     * 世界杯状态
     */
    object WorldCupStatus {
        /**
         * 未开启
         */
        val NOT_OPEN: String
        /**
         * 未封榜
         */
        val UNSEALED: String
        /**
         * 已经封榜
         */
        val SEALED: String

        /**
         * 已结束
         */
        val FINISHED: String

        /**
         * Assigned alphabetically, which has no effect; each value equals its property name.
         */
        init {
            FINISHED = "FINISHED"
            NOT_OPEN = "NOT_OPEN"
            SEALED = "SEALED"
            UNSEALED = "UNSEALED"
        }
    }

    /**
     * 世界杯消息类型
     */
    object WorldCupType {
        /** 小组赛*/
        val GROUPMATCH: String

        /** 十六进八*/
        val FINAL1TO8: String

        /** 八进四*/
        val FINAL1TO4: String

        /** 四进二*/
        val SEMIFINAL: String
        /** 季军决赛*/
        val THREEFOURFINAL: String
        /** 冠军决赛 */
        val LASTFINAL: String

        /**
         * Values are camel case and differ in form from the property names, for example FINAL1TO8
         * holds final1To8 and LASTFINAL holds lastfinal, so match on the exact value.
         */
        init {
            FINAL1TO4 = "final1To4"
            FINAL1TO8 = "final1To8"
            GROUPMATCH = "groupMatch"
            LASTFINAL = "lastfinal"
            SEMIFINAL = "semifinal"
            THREEFOURFINAL = "threeFourFinal"
        }
    }

    /**
     * 竞猜的玩法
     */
    object BetMeta {
        /** 主胜*/
        val ZS: String
        /** 平局*/
        val PJ: String
        /** 客胜*/
        val ZF: String

        init {
            PJ = "PJ"
            ZF = "ZF"
            ZS = "ZS"
        }
    }

    /**
     * 游戏玩法
     */
    object GameType {
        /**
         * Int codes run from 1 to 12 without gaps, so a new game type needs 13; the string members
         * below form a separate set.
         */
        const val TYPE_GAME_KOI = 1
        /**猜球游戏*/
        const val TYPE_GAME_GUESS = 2
        const val TYPE_GAME_CARDS = 3
        const val TYPE_GAME_LOTTO = 4
        //首充玩法
        const val TYPE_FIRST_RECHARGE = 5
        const val TYPE_PK_PROP = 6
        const val TYPE_GAME_TREASURE_BOX = 7
        const val TYPE_GAME_THEME_TREASURE_BOX = 8
        const val TYPE_GAME_SMASH_EGG = 9
        const val TYPE_GAME_RP_BOX = 10
        //礼物图鉴
        const val TYPE_GAME_GIFT_BOOK = 11
        //贵族充值
        const val TYPE_GAME_ROYAL_RECHARGE = 12
        
        val HideTreasure: String
        val Egg: String
        val DeepSea: String
        val XuanPiao: String
        val WorldCupGuess: String
        val FactoryCar: String

        /**
         * GAME has the same text as BannerTouchType.OPEN_GAME.
         */
        const val GAME = "Game"
        const val Planet = "Planet"

        /**
         * Assigned alphabetically; each value equals its property name, and all are set before the
         * first outside read.
         */
        init {
            DeepSea = "DeepSea"
            Egg ="Egg"
            FactoryCar = "FactoryCar"
            HideTreasure = "HideTreasure"
            WorldCupGuess = "WorldCupGuess"
            XuanPiao = "XuanPiao"
        }

        /**
         * The lower-case spellings the callers read.
         */
        val factoryCar: String
            /**
             * These getters only return FactoryCar and Egg; JvmName is needed because
             * getFactoryCar and getEgg are already taken by the capitalised properties.
             */
            @JvmName("factoryCarAlias") get() = FactoryCar
        val egg: String
            @JvmName("eggAlias") get() = Egg
    }

    /**
     * TeaStatus.ING and QuestionsStstus.ING hold the same text, so a status string alone does not
     * show which object it came from.
     */
    object TeaStatus {
        /** 初始化*/
        val INIT: String

        /** 答题中*/
        val ING: String

        /** 结束*/
        val END: String

        init {
            END = "END"
            ING = "ING"
            INIT = "INIT"
        }
    }

    /**
     * WAIT and DONE are specific to this object, while ING is shared with TeaStatus.
     */
    object QuestionsStstus {
        /** 等待*/
        val WAIT: String
        /** 答题中*/
        val ING: String
        /** 已完成*/
        val DONE: String

        init {
            DONE = "DONE"
            ING = "ING"
            WAIT = "WAIT"
        }
    }

    /**
     * Asset paths rather than key names; all three sit in the same svga folder with the .svga
     * extension.
     */
    object SVGAType {
        /** 游乐飞机*/
        val AIRPLANE: String
        /** 游乐飞艇*/
        val AIRSHIP: String
        /** 加载*/
        val LOADING: String

        init {
            AIRPLANE = "svga/airplane.svga"
            AIRSHIP = "svga/airship.svga"
            LOADING = "svga/loading.svga"
        }
    }

    /**
     * 用户商城类型
     */
    object UserStoreType {
        /**
         * BANNER is set inline and the rest in init; Kotlin runs property initializers and init
         * blocks in textual order, so BANNER is already 0 when the block runs. BANNER, ITEM and
         * FOOTER are 0, 1 and 2.
         */
        val BANNER = 0
        val ITEM: Int
        val FOOTER: Int
        /*** 靓号 */
        val PRETTY_NUM: String
        /*** 靓号类别 */
        val PRETTY_NUM_LEVEL: String
        /*** 搜索的关键字，搜昵称或者ID */
        val KEYWORD: String
        /** 昵称*/
        val NICKNAME: String
        /** ID*/
        val USER_ID: String
        /** 付费豆*/
        val PAY_BEAS: String
        /** 豆*/
        val BEAS: String

        init {
            // BEAS holds beans and PAY_BEAS holds pay_beans, so the values are spelt differently
            // from the property names.
            BEAS = "beans"
            ITEM = 1
            FOOTER = 2
            PRETTY_NUM = "pretty_num"
            PRETTY_NUM_LEVEL = "pretty_num_level"
            KEYWORD = "keyword"
            NICKNAME = "nickname"
            // A third USER_ID, lower case, distinct from the outer one and from
            // CommonConstant.USER_ID.
            USER_ID = "user_id"
            PAY_BEAS = "pay_beans"
        }
    }

    /**
     * 首页Banner位置
     */
    object HomeBannerLocation {
        /**
         * 右上
         */
        val RIGHT_TOP: Int
        /**
         * 左上
         */
        val LEFT_TOP: Int
        /**
         * 右下
         */
        val RIGHT_BOTTOM: Int
        /**
         * 左下
         */
        val LEFT_BOTTOM: Int

        /**
         * Reading the init: RIGHT_TOP 1, LEFT_TOP 2, RIGHT_BOTTOM 3, LEFT_BOTTOM 4, so the top row
         * is 1 and 2 and each odd number is on the right.
         */
        init {
            LEFT_BOTTOM = 4
            LEFT_TOP = 2
            RIGHT_BOTTOM = 3
            RIGHT_TOP = 1
        }
    }

    /**
     * 活动状态
     */
    object ActivityState {
        /**
         * 可参加
         */
        val ACTIVE: Int

        /**
         * 进行中
         */
        val PROCESS: Int

        /**
         * 已结束
         */
        val END: Int

        /**
         * ACTIVE 1, PROCESS 2, END 3; they are set out of order, which has no effect because none
         * depends on another.
         */
        init {
            ACTIVE = 1
            END = 3
            PROCESS = 2
        }
    }

    /**
     * 从哪点击的进入了连麦邀请
     */
    object AnchorSearch {
        /**
         * 当前从onlinemanage的类型判断进入（连麦中，观看人数等）
         */
        val TYPE: String

        /**
         * 进入的连麦类型
         */
        val CONNECT_MICRO: String

        init {
            CONNECT_MICRO = "CONNECT_MICRO"
            TYPE = "TYPE"
        }
    }

    /**
     * 元数据键
     */
    object MetaKey {
        /**
         * 下载渠道
         */
        val DOWNLOAD_CHANNEL: String

        /**
         * DOWNLOAD_CHANNEL holds the name of a metadata key, not a channel value.
         */
        init {
            DOWNLOAD_CHANNEL = "UMENG_CHANNEL"
        }
    }

    /**
     * 直播间标签类型
     */
    object ProgramTagType {
        /**
         * 文字标签
         */
        val TEXT: String
        /**
         * 图片标签
         */
        val IMG: String

        /**
         * Both values end with a colon, which is part of the text that must match.
         */
        init {
            TEXT = "text:"
            IMG = "img:"
        }
    }

    /**
     * 房管类型
     */
    object ManagerOperate {
        /**
         * 踢出房间
         */
        val MANAGER_CONTENT_KICK: String
        /**
         * 屏蔽
         */
        val PAGE_NAME_SHIELD: String
        /**
         * 禁言
         */
        val PAGE_NAME_GAG: String
        /**
         * 平台禁言
         */
        val PAGE_NAME_PLATFORM_GAG: String
        /** 系统屏蔽   */
        val PAGE_NAME_PLATFORM_BLOCK: String

        /**
         * 取消房管
         */
        val PAGE_NAME_CANCEL_MANAGER: String
        /**
         * 设置房管
         */
        val PAGE_NAME_UP_MANAGER: String
        /**
         * 设置房管30
         */
        val PAGE_NAME_UP_MANAGER_30: String
        /**
         * 屏蔽直播
         */
        val PAGE_NAME_BLOCK_PROGRAM: String
        /**
         * 监控直播
         */
        val PAGE_NAME_MONITOR_PROGRAM: String
        /**
         * 警告主播
         */
        val PAGE_NAME_WARN_ANCHOR: String
        /*** 提醒主播  */
        val PAGE_NAME_REMIND_ANCHOR: String
        /**
         * 取消监控直播
         */
        val PAGE_NAME_UNMONITOR_PROGRAM: String


        /**
         * Values are camel-case commands that differ from the property names;
         * PAGE_NAME_UP_MANAGER_30 is PAGE_NAME_UP_MANAGER's text followed by 30, so startsWith on
         * the shorter value matches both.
         */
        init {
            MANAGER_CONTENT_KICK = "kickUser"//踢出房间
            PAGE_NAME_BLOCK_PROGRAM = "blockProgram"//屏蔽房间
            PAGE_NAME_CANCEL_MANAGER = "cancelRoomManager"//取消房管
            PAGE_NAME_GAG = "gagUser"//禁言房间
            PAGE_NAME_MONITOR_PROGRAM = "monitorProgram"//监控直播
            // PAGE_NAME_PLATFORM_BLOCK holds blockUser while PAGE_NAME_BLOCK_PROGRAM holds
            // blockProgram, so a check on a block prefix matches both.
            PAGE_NAME_PLATFORM_BLOCK = "blockUser"//系统屏蔽
            PAGE_NAME_PLATFORM_GAG = "platformGagUser"//平台禁言
            PAGE_NAME_REMIND_ANCHOR = "remindAnchor"//提醒主播
            PAGE_NAME_SHIELD = "shieldUser"//屏蔽
            PAGE_NAME_UNMONITOR_PROGRAM = "unMonitorProgram"//取消监控
            PAGE_NAME_UP_MANAGER = "upToRoomManager"//设置房管
            PAGE_NAME_UP_MANAGER_30 = "upToRoomManager30"//设置房管30
            PAGE_NAME_WARN_ANCHOR = "warnAnchor"//警告主播
        }
    }

    //限免派劵
    object MarketCode {
        //粉丝团
        const val FansGroup = "FansGroup"
        //首充
        const val FirstRecharge = "FirstRecharge"
        //守护
        const val GuardPanel = "GuardPanel"
        //发送微信
        const val SendWeixin = "SendWeixin"
        //下发优惠券
        const val SendDiscount = "SendDiscount"
    }

    //派劵类型
    object MarketAction {
        /**
         * None is shared with PushPermis, RoyalStatus, FriendStatus, TaskAction,
         * ConnectMicroOperate and UpdateType, so the text alone does not show which set it belongs
         * to.
         */
        const val None = "None"
        //打开粉丝团
        const val OpenFansGroup = "OpenFansGroup"
        //打开守护
        const val OpenGuardPanel = "OpenGuardPanel"
        //发送给他
        const val SENDTOHER = "SendToHer"
        //优惠券
        const val COUPON = "Coupon"
        //去购买
        const val GO_BUY = "GoBuy"
        // 跟随她
        const val FOLLOWHER = "FollowHer"
        //下发优惠券
        const val DISCOUNT = "Discount"
        //打开首充
        const val PopupFirstRecharge = "PopupFirstRecharge"
        //充值
        const val RECHARGE = "Recharge"
        //房间
        const val ROOM = "Room"
        //开通守护
        const val OPEN_GUARD = "OpenGuard"
        //去观看
        const val GOTOSEE = "GoToSee"
        //浏览
        const val BROWSE = "Browse"
        //月卡专用
        const val Copyable = "Copyable"
        //皇家爵位
        const val ROYAL = "Royal"
        /** 邀请好友*/
        const val INVITE_FRIENDS = "InviteFriends"
        /** 我的座驾*/
        const val MY_CAR = "MyCar"
        /** 消息卡片   */
        const val MESSAGE_CARD = "MessageCard"
        /** 月卡   */
        const val MONTH_CARD = "MonthCard"
        /** 我的徽章*/
        const val MY_BADGE = "MyBadge"
        /** 推荐直播间 */
        const val RecomProgram = "RecomProgram"
        /** 跳转H5*/
        const val URL = "JumpH5"
        /** 跳转分享页 */
        const val SOCIAL = "Social"
        /** 展示视频*/
        const val VIDEO = "ShowVideo"
        /** 去折扣页面*/
        const val ToDiscountPage = "ToDiscountPage"
    }

    /**
     * 直播间播放页相关
     */
    object PlayerLiveCode{
        /**
         * 启动直播间回传播放页参数：
         * 当前为播放页
         */
        val IS_PLAYER_PAGE = "isPlayerPage"

        /**
         * 请求码：播放页启动
         */
        val REQUEST_CODE = 20000
    }

    /**
     * 心聊免登录配置
     */
    object HeartChatLogin {

        /**
         * 清除缓存
         */
        const val CLEAR = "CLEAR"
        /*** 昵称 */
        val NICKNAME: String;
        /*** 头像 */
        val HEADPIC: String;
        /*** 心聊账号 */
        val OPENID: String;
        /*** 性别 */
        val SEX: String;

        /**
         * Keys assigned in init; NICKNAME has the same text as CommonConstant.NICKNAME, so both
         * name one entry if used in the same store.
         */
        init {
            HEADPIC = "HEADPIC";
            NICKNAME = "NICKNAME";
            OPENID = "OPENID";
            SEX = "SEX";
        }

    }

    /**
     * FansGroup and Royal have the same texts as MarketCode.FansGroup and MarketAction.ROYAL.
     */
    object AccessType {
        const val SignIn = "SignIn"
        const val WelfareCenter = "WelfareCenter"
        const val Royal = "Royal"
        const val GiftTab = "GiftTab"
        const val MoeCoinMarket = "MoeCoinMarket"
        const val FansGroup = "FansGroup"
        const val OnlineTreasure = "OnlineTreasure"
        const val BigWheel = "BigWheel"
        const val RoyalHeatCard = "RoyalHeatCard"
    }

    /**
     * Upper-case values, each equal to its property name.
     */
    object FollowType{
        const val FOLLOW = "FOLLOW"//关注
        const val GUARD = "GUARD"//守护
        const val MANAGER = "MANAGER"//房管
        const val SEE = "SEE"//查看
    }
    /**
     * 红包盒子状态机
     */
    object RedPackageType {
        /** 等待领取*/
        val WILL: Int
        /** 拆开*/
        val SUCCESS: Int
        /** 很遗憾*/
        val FAIL: Int
        /** 网络异常*/
        val NETWORK_FAIL: Int
        /** 已过期*/
        val TIME_OUT: Int


        /**
         * Ints 1 to 5 in the order WILL, SUCCESS, FAIL, NETWORK_FAIL, TIME_OUT; the init sets them
         * out of order, which has no effect.
         */
        init {
            FAIL = 3
            NETWORK_FAIL = 4
            SUCCESS = 2
            TIME_OUT = 5
            WILL = 1
        }
    }

    object BoxType {
        /** 等待领取*/
        val WILL: Int
        /** 领取成功*/
        val SUCCESS: Int
        /** 领取失败*/
        val FAIL: Int
        /** 稍后领取*/
        val LATER: Int
        /** 网络错误*/
        val NETWORK_FAIL: Int
        /** 未关注*/
        val NOT_SUBSCRIBE: Int
        /** 已领取 */
        val RECEIVED: Int

        /**
         * WILL 1 and SUCCESS 2 match RedPackageType, but FAIL is 4 here rather than 3 and
         * NETWORK_FAIL is 5 rather than 4, so a number from one set must not be read with the
         * other.
         */
        init {
            FAIL = 4
            LATER = 3
            NETWORK_FAIL = 5
            NOT_SUBSCRIBE = 6
            RECEIVED = 7
            SUCCESS = 2
            WILL = 1
        }
    }

    /**
     * 连线类型
     */
    object ConnectType {
        /**
         * PK here holds PK, while PKType.PK holds Normal.
         */
        const val CONNECTMICRO = "CONNECTMICRO"
        const val PK = "PK"
    }

    /**
     * Banner类型
     */
    object BannerType {
        /**
         * Lower-case values; NOMAL holds nomal exactly as written.
         */
        val NOMAL = "nomal"
        val PK = "pk"
        val YEAR_BANNER = "year_banner"
        val NEW_YEAR_BANNER = "new_year_banner"
    }

    /**
     * PK状态机
     */
    object PKAction {
        /** 生成房间*/
        const val CREATE = "Create"
        /** 取消*/
        const val CANCEL = "Cancel"
        /** 接受*/
        const val ACCEPT = "Accept"

        /** 拒绝*/
        const val REJECT = "Reject"
        /** 所有台上主播收到此推送*/
        const val ALL = "All"
        /**  一个台上主播收到此推送*/
        const val ONE = "One"
        /** 失败*/
        const val LOSE = "Lose"
        /** 平*/
        const val DRAW = "Draw"
        /** 超时*/
        const val TIMEOUT = "Timeout"
        /** 等待PK*/
        const val WAITING = "Waiting"
        /** PK已经存在*/
        const val EXISTED = "Existed"
        /** PK */
        const val PKING = "Pking"
        /** 胜利*/
        const val WIN = "Win"
        //闯关action
        const val WaitStagePk = "WaitStagePk"
        //匹配超时
        const val MatchTimeout = "MatchTimeout"

    }

    /**
     * 连麦 -- 操作类型
     */
    object ConnectMicroOperate {
        /** 等待连麦结果  没有连麦 */
        val Waiting: String
        /** 进入连麦页面*/
        val Progress: String
        /** 创建连麦*/
        val Create: String
        /** 拒绝*/
        val Reject: String
        /** 超时    */
        val Timeout: String
        /** 接受*/
        val Accept: String
        /** 暂无操作*/
        val None: String

        /**
         * Create, Accept, Reject, Timeout and Waiting have the same texts as the matching PKAction
         * consts, so a string alone does not show which flow it came from.
         */
        init {
            Accept = "Accept"
            Create = "Create"
            None = "None"
            Progress = "Progress"
            Reject = "Reject"
            Timeout = "Timeout"
            Waiting = "Waiting"
        }
    }


    /**
     * The first three values are lower-case words and the rest upper case; SquareType below is a
     * separate object with different values.
     */
    object SquareTypes {
        const val TYPE_DYNAMIC = "dynamic"
        const val TYPE_FOLLOW = "follow"
        const val TYPE_RECOMMEND = "recommend"
        //单个广场
        const val SINGLE = "SINGLE"
        //广场
        const val SQUARE = "SQUARE"
        //用户广场
        const val USER = "USER"

        const val USER_HOME_PAGE = "USER_HOME_PAGE"//用户个人主页广场

        const val INTERACTION = "INTERACTION"//互动圈
    }

    //广场帖子类型
    object SquareType {
        /**
         * VIDEO has the same text as BannerResType.Video.
         */
        const val POST = "Post"
        const val VIDEO = "Video"
    }

    /**
     * COMMENT is upper case while COMMENT_DYNAMIC holds Comment_Dynamic, so startsWith(COMMENT)
     * does not match it.
     */
    object InputTextViewType {
        const val COMMENT = "COMMENT"
        const val COMMENT_DYNAMIC = "Comment_Dynamic"
        const val INPUTDIALOG = "INPUTDIALOG"
        const val CHATROOM = "CHATROOM"
    }

    //评论点赞枚举
    object CommentPraiseOperate {
        const val Cancel = "Cancel"
        const val Praise = "Praise"
    }


    //评论输入枚举
    object CommentInputType {
        const val Text = "Text"
        const val Emoji = "Emoji"
    }

    /**月卡状态机*/
    object MonthCardType {
        /**
         * Int states 1 to 5, with MC_REFRESH last at 5, plus MC_HTML, which is a string and so
         * cannot share a when over an Int with the others.
         */
        const val MC_CHECK_PHONE = 1//未绑定手机
        const val MC_CHECK_NO_BEANS = 2//余额不足
        const val MC_CHECK_NO_ROYAL = 3//不是皇家
        const val MC_CHECK_PURCHASED = 4//已购买

        const val MC_HTML = "MC_HTML"//展示规则网页
        const val MC_REFRESH = 5//刷新
    }

    /**
     * 第三方SDK类型
     */
    object SDKType {
        /**
         * Upper-case spellings of the two identifiers near the top of the outer object, equal to
         * them only when case is ignored.
         */
        const val XINLIAO = "XINLIAO"
        const val BAOMIHUA = "BAOMIHUA"
    }

    /**
     * 文件的类型（地址）
     */
    object AgreementType {
        /** 使用用户协议*/
        const val TYPE_USER_CERTIFICATION = "UserCertification"
        /** 隐私政策*/
        const val UserPrivacy = "UserPrivacy"
        /** 秘密语音协议*/
        const val SecretDeal = "SecretDeal"
    }

    /**
     * 测试环境地址
     */
    object EnvironmentAddress {
        /**
         * Plain http bases with no trailing slash and no port, whereas the H5 test bases above
         * include a port and a path; each is const and inlined into callers.
         */
        const val Environment204 = "http://192.168.96.204"
        const val Environment251 = "http://192.168.96.251"
        const val Environment250 = "http://192.168.96.250"
        const val Environment245 = "http://192.168.96.245"
        const val Environment246 = "http://192.168.96.246"
        const val Environment247 = "http://192.168.96.247"
        const val Environment248 = "http://192.168.96.248"
        const val Environment252 = "http://192.168.96.252"
    }

    /**
     * 行为类
     */
    object BannerTouchType {
        /** 首页*/
        val Home: String
        /** 外部浏览器*/
        val Url: String
        /** 应用内WebView*/
        val Native: String
        /** 房间*/
        val Room: String
        /** 充值*/
        val Recharge: String
        /** 提示用户升级*/
        const val Toast = "Toast"
        /** 仅跳转小程序*/
        const val MINI = "Mini"
        /** 打开游戏*/
        const val OPEN_GAME = "Game"

        /**
         * Home, Url, Native, Room and Recharge are set here while Toast, MINI and OPEN_GAME are
         * consts; OPEN_GAME holds Game, the same text as GameType.GAME.
         */
        init {
            Home = "Home"
            Native = "Native"
            Recharge = "Recharge"
            Room = "Room"
            Url = "Url"
        }
    }


    /**
     * 广告行为需要的即时数据
     */
    object BannerTouchValue {
        /**
         * 分享首页
         */
        const val OPEN_SHARE_INDEX = "OpenShareIndex"
        /**
         * open 房间的
         */
        const val OpenLiveRoomAndPlanet = "OpenLiveRoomAndPlanet"

        /**
         * 任务中心
         */
        const val Open_TASK_CENTER = "TaskCenter"
        /**
         * 房间通行证
         */
        val RoomPassLevel: String

        /**
         * Open_TASK_CENTER holds TaskCenter, without the Open its name carries.
         */
        init {
            RoomPassLevel = "RoomPassLevel"
        }
    }

    /**
     * 更新类型
     */
    object UpdateType {
        /** 强制升级*/
        val Force: String
        /** 建议升级*/
        val Recommend: String
        /** 不升级*/
        val None: String

        /**
         * Three levels, set in init; None repeats a text used by several other objects here.
         */
        init {
            Force = "Force"
            None = "None"
            Recommend = "Recommend"
        }
    }

    /**
     * 砸蛋动画路径
     */
    object EggConfig {
        /** 下载资源到文件夹*/
        val FOLDER: String
        /** 下载文件名     */
        val FILENAME: String
        /** 压缩包下载网络地址*/
        val URL: String
        /** 成功*/
        val SUCCESS: String
        /**
         * Hit images come in pairs ending -1 and -5; SUPER_BWL_2 and SECRET_BWL_2 likewise point
         * at the -5 files.
         */
        val BWLONE: String
        val BWLFIVE: String
        val JLONE: String
        val JLFIVE: String
        val YLONE: String
        val YLFIVE: String
        /** 长按引导*/
        val LONG: String
        /** 位置动画*/
        val POSITION: String
        val SUPER_BWL_1: String
        val SUPER_BWL_2: String
        val SECRET_BWL_1: String
        val SECRET_BWL_2: String
        /** 弹窗标题*/
        val DIALOGTITLE: String
        /** 弹窗底部*/
        val DIALOGBOTTOM: String
        /*** 背景音乐   */
        val BG: String
        /**  砸5次音效*/
        val BREAKFIVE: String
        /** 砸1次音效*/
        val BREAKONE: String
        /** 按钮点击音效*/
        val CLICK: String
        /**  长按飞出音效*/
        val LONGFLY: String
        /** 长按音效   */
        val LONGVOICE: String
        /** 大奖音效*/
        val BIGPRIZE: String

        /**
         * FOLDER starts with a slash while PlanetConfig.FOLDER does not, and URL is a relative
         * path with no host, so code joining these to a base must handle each form. FILENAME is a
         * local name separate from the archive name at the end of URL.
         */
        init {
            BG = "egg_music_bg.mp3"
            BIGPRIZE = "egg_big_prize.mp3"
            BREAKFIVE = "egg_music_break_five.mp3"
            BREAKONE = "egg_music_break_one.mp3"
            BWLFIVE = "egg-hit-bwl-5.webp"
            BWLONE = "egg-hit-bwl-1.webp"
            CLICK = "egg_music_btn_click.mp3"
            DIALOGBOTTOM = "egg_dialog_bottom.webp"
            DIALOGTITLE = "egg_dialog_title.webp"
            FILENAME = "egg.zip"
            FOLDER = "/egg"
            JLFIVE = "egg-hit-jl-5.webp"
            JLONE = "egg-hit-jl-1.webp"
            LONG = "egg-long.webp"
            LONGFLY = "egg_music_long_fly.mp3"
            LONGVOICE = "egg_music_long_voice.mp3"
            POSITION = "egg-position.webp"
            SECRET_BWL_1 = "egg-hit-secretBWL-1.webp"
            SECRET_BWL_2 = "egg-hit-secretBWL-5.webp"
            SUCCESS = "success"
            SUPER_BWL_1 = "egg-hit-superBWL-1.webp"
            SUPER_BWL_2 = "egg-hit-superBWL-5.webp"
            URL = "resource/game/egg2.0/appAnimations.zip"
            YLFIVE = "egg-hit-yl-5.webp"
            YLONE = "egg-hit-yl-1.webp"
        }
    }

    /**
     * 砸蛋音频
     */
    object EggVoiceKey {
        /**
         * Each key equals the name of the EggConfig member holding the matching audio file, one
         * for each of the seven mp3 entries there.
         */
        val BG: String
        val BREAKFIVE: String
        val BREAKONE: String
        val CLICK: String
        val LONGFLY: String
        val LONGVOICE: String
        val BIGPRIZE: String

        init {
            BG = "BG"
            BIGPRIZE = "BIGPRIZE"
            BREAKFIVE = "BREAKFIVE"
            BREAKONE = "BREAKONE"
            CLICK = "CLICK"
            LONGFLY = "LONGFLY"
            LONGVOICE = "LONGVOICE"
        }
    }

    /**
     * 星球素材
     */
    object PlanetConfig {
        /** 下载文件名     */
        val FILENAME = "planet.zip"
        /** 压缩包下载网络地址*/
        val URL = "resource/game/planet/animation_planet_6.zip"
        /** 成功*/
        val SUCCESS = "success"
        /**
         * FILENAME, URL and SUCCESS are non-const vals while every other member is const; as in
         * EggConfig, URL is relative and the local archive name differs from the one at its end.
         */
        const val BG_PLANET = "bg_planet.png"
        const val BG_PLANET_AWARD = "bg_planet_award.png"
        const val BG_PLANET_AWARD_COUNT = "bg_planet_award_count.png"
        const val BG_PLANET_AWARD_SMALL = "bg_planet_award_small.png"
        const val BG_PLANET_COUNT_DOWN = "bg_planet_count_down.png"
        const val BG_PLANET_EXIT = "bg_planet_exit.png"
        const val ICON_CLOSE_PLANET_BIG_PRIZE = "icon_close_planet_big_prize.png"
        const val ICON_CLOSE_PLANET = "icon_close_planet.png"
        const val ICON_PLANET_TITLE = "icon_planet_title.png"
        const val ICON_PLANET_RULE = "icon_planet_rule.png"
        const val ICON_PLANET_LOVE = "icon_planet_love.png"
        const val ICON_PLANET_LIST = "icon_planet_list.png"
        const val CONTENT_AWARD_CHARGEING = "content_award_chargeing.png"
        const val CONTENT_AWARD = "content_award.png"
        const val BG_AWARD_CONTENT = "bg_award_content.png"
        const val BG_AWARD_AWWISTANT = "bg_award_awwistant.png"
        const val BOMB_JNP_ONE = "bomb_jnp_one.png"
        const val BOMB_JNP_TWO = "bomb_jnp_two.png"
        const val BOMB_JNP_THREE = "bomb_jnp_three.png"
        const val BOMB_JNP_FOUR = "bomb_jnp_four.png"
        const val BOMB_ZZJG_TWO = "bomb_zzjg_two.png"
        const val BOMB_ZZJG_ONE = "bomb_zzjg_one.png"
        const val BOMB_ZZJG_THREE = "bomb_zzjg_three.png"
        const val BOMB_ZZJG_FOUR = "bomb_zzjg_four.png"
        const val BOMB_ZZJG_FIVE = "bomb_zzjg_five.png"
        const val BOMB_ZZJG_SIX = "bomb_zzjg_six.png"
        const val BOMB_XWP_ONE = "bomb_xwp_one.png"
        const val BOMB_XWP_TWO = "bomb_xwp_two.png"
        const val BOMB_XWP_THREE = "bomb_xwp_three.png"
        const val BOMB_XWP_FOUR = "bomb_xwp_four.png"
        const val BULLET_BLASTER = "bullet_blaster.png"
        const val BOMB_BLASTER_ONE = "bomb_blaster_one.png"
        const val BOMB_BLASTER_TWO = "bomb_blaster_two.png"
        const val WEAPON_LIGHT = "weapon_light.png"
        const val BG_LUCKY_COUNT_DOWN = "bg_lucky_count_down.png"
        const val BG_RELAXATION_START = "bg_relaxation_start.png"
        /**
         * The file name here does not follow the pattern of the property name, so search by the
         * file name when tracing it.
         */
        const val STAR_MAIN_RELAXATION = "earth_normal.webp"
        const val BG_BAG_RELAXATION = "bg_bag_relaxation.png"
        const val ICON_CP_CONTENT = "icon_cp_content.png"
        const val BG_PLANET_CP = "bg_planet_cp.png"
        const val BG_PLANET_RELAXATION_AWARD = "bg_planet_relaxation_award.png"
        const val ICON_AWARD_LIGHT = "icon_award_light.png"
        const val ICON_GOLD_ZERO = "icon_gold_zero.png"
        const val ICON_GOLD_ONE = "icon_gold_one.png"
        const val ICON_GOLD_TWO = "icon_gold_two.png"
        const val ICON_GOLD_THREE = "icon_gold_three.png"
        const val ICON_GOLD_FORE = "icon_gold_fore.png"
        const val ICON_GOLD_FIVE = "icon_gold_five.png"
        const val ICON_GOLD_SIX = "icon_gold_six.png"
        const val ICON_GOLD_SEVEN = "icon_gold_seven.png"
        const val ICON_GOLD_EIGHT = "icon_gold_eight.png"
        const val ICON_GOLD_NINE = "icon_gold_nine.png"
        const val ICON_GOLD_ADD = "icon_gold_add.png"
        const val ICON_PLANET_GOLD_ONE = "icon_planet_gold_one.png"
        const val ICON_PLANET_GOLD_TWO = "icon_planet_gold_two.png"
        const val ICON_PLANET_GOLD_THREE = "icon_planet_gold_three.png"
        const val ICON_PLANET_GOLD_TEN = "icon_planet_gold_ten.png"
        const val ICON_PLANET_GOLD_FORE = "icon_planet_gold_fore.png"
        const val ICON_PLANET_GOLD_FIVE = "icon_planet_gold_five.png"
        const val ICON_PLANET_GOLD_SIX = "icon_planet_gold_six.png"
        const val ICON_PLANET_GOLD_SEVEN = "icon_planet_gold_seven.png"
        const val ICON_PLANET_GOLD_EIGHT = "icon_planet_gold_eight.png"
        const val ICON_PLANET_GOLD_NINE = "icon_planet_gold_nine.png"
        const val BG_PLANET_LUCKY = "bg_planet_lucky.png"
        const val ICON_PLANET_BAG = "icon_planet_bag.png"
        const val BG_GOLD_AWARD_PAN = "bg_gold_award_pan.png"
        const val BG_MAX_AWARD = "bg_max_award.png"
        const val ICON_PLANET_TYPE_RECOMMEND = "icon_planet_type_recommend.png"
        const val ICON_PLANET_BOTTOM_RIGHT = "icon_planet_bottom_right.png"
        const val ICON_ARROW_GAME = "icon_arrow_game.png"
        const val ICON_PLANET_TOP_LEFT = "icon_planet_top_left.png"
        const val BG_GUN_SWITCH_OUTSIDE_CIRCULAR = "bg_gun_switch_outside_circular.png"
        const val BG_GUN_SWITCH_INSIDE_CIRCULAR = "bg_gun_switch_inside_circular.png"
        const val ICON_PURPLE_NINE = "icon_purple_nine.png"
        const val ICON_PLANET_BOTTOM_LEFT = "icon_planet_bottom_left.png"
        const val ICON_PLANET_TOP_RIGHT = "icon_planet_top_right.png"
        const val ICON_AWARD_ASSISTANT = "icon_award_assistant.png"
        const val PARTICAL_GO = "partical_go.png"
        const val PLANET_LIVING = "planet_living.webp"
        const val BG_MENGDOU_PLANET = "bg_mengdou_planet.png"
        const val ICON_MENGDOU_PLANET = "icon_mengdou_planet.png"
        const val CARD_BNQ = "card_bnq.png"
        const val WEAPON_JNP = "weapon_jnp.png"
        const val BG_SCORE_LABEL = "bg_score_label.png"
        const val ICON_SCORE = "icon_score.png"
        const val BG_NUM_ZHUAN = "bg_num_zhuan.png"
        const val FORWORD_NUM_ZHUAN = "forword_num_zhuan.png"
        const val PIC_PLANET_CONFIRM = "pic_planet_confirm.png"
        const val PIC_MARQUEE_5 = "pic_marquee_5.png"
        const val PIC_MARQUEE_6 = "pic_marquee_6.png"
        const val PIC_MARQUEE_7 = "pic_marquee_7.png"
        const val PIC_MARQUEE_8 = "pic_marquee_8.png"
        const val PIC_MARQUEE_9 = "pic_marquee_9.png"
        const val PIC_MARQUEE_10 = "pic_marquee_10.png"
        const val PIC_MARQUEE_11 = "pic_marquee_11.png"
        const val PIC_MARQUEE_12 = "pic_marquee_12.png"
        const val PIC_MARQUEE_13 = "pic_marquee_13.png"
        const val PIC_MARQUEE_14 = "pic_marquee_14.png"
        const val PIC_MARQUEE_15 = "pic_marquee_15.png"
        const val PIC_MARQUEE_1 = "pic_marquee_1.png"
        const val PIC_MARQUEE_2 = "pic_marquee_2.png"
        const val PIC_MARQUEE_3 = "pic_marquee_3.png"
        const val PIC_MARQUEE_4 = "pic_marquee_4.png"
        const val TEXT_DE = "text_de.png"
        const val TEXT_GONG = "text_gong.png"
        const val TEXT_HUO = "text_huo.png"
        const val TEXT_XI = "text_xi.png"
        const val BG_PLANET_BIG_PRIZE = "bg_planet_big_prize.png"
        const val ICON_AGGRESSIVENESS = "icon_aggressiveness.png"
        const val BG_AGGRESSIVENESS_OWNER = "bg_aggressiveness_owner.png"
        const val AGGRESSIVENESS_NO_OWNER = "bg_aggressiveness_no_owner.png"
        const val BG_RECORD_ATTACK = "bg_record_attack.png"
        const val BG_BEST_SCORE = "bg_best_score.png"
        const val BG_REAL_SCORE = "bg_real_score.png"
        const val BG_PLANET_SCORE = "bg_planet_score.png"
        const val ICON_ACC_BAG = "icon_acc_bag.png"
        //攻击模式类型图
        const val PIC_ATTACK_TYPE = "pic_attack_type.png"
        //休闲模式类型图
        const val PIC_RELAXATION_TYPE = "pic_relaxation_type.png"
        const val ICON_DAMAGE = "icon_damage.png"
        const val BULLET_XWP_FOUR = "bullet_xwp_four.png"
        const val BULLET_XWP_THREE = "bullet_xwp_three.png"
        const val BULLET_XWP_TWO = "bullet_xwp_two.png"
        const val BULLET_XWP_ONE = "bullet_xwp_one.png"
        const val BG_RECORD_ATTACK_ARROW = "bg_record_attack_arrow.png"
        const val ICON_ARROW_WHITE_PLANET = "icon_arrow_white_planet.png"//白箭头
        const val ZIDAN_LASER_FORE = "zidan_laser_fore.png"
        const val ZIDAN_LASER_THREE = "zidan_laser_three.png"
        const val ZIDAN_LASER_TWO = "zidan_laser_two.png"
        const val ZIDAN_LASER_ONE = "zidan_laser_one.png"
        const val ICON_PURPLE_SEVEN = "icon_purple_seven.png"
        const val ICON_PURPLE_SIX = "icon_purple_six.png"
        const val ICON_PURPLE_FIVE = "icon_purple_five.png"
        const val ICON_PURPLE_FORE = "icon_purple_fore.png"
        const val ICON_PURPLE_EIGHT = "icon_purple_eight.png"
        const val ICON_PURPLE_ZERO = "icon_purple_zero.png"
        const val ICON_PURPLE_ONE = "icon_purple_one.png"
        const val ICON_PURPLE_TWO = "icon_purple_two.png"
        const val ICON_PURPLE_THREE = "icon_purple_three.png"
        const val ICON_SILVER_SEVEN = "icon_silver_seven.png"
        const val ICON_SILVER_SIX = "icon_silver_six.png"
        const val ICON_SILVER_FIVE = "icon_silver_five.png"
        const val ICON_SILVER_FORE = "icon_silver_fore.png"
        const val ICON_SILVER_EIGHT = "icon_silver_eight.png"
        const val BULLET_JNP = "bullet_jnp.png"
        const val ICON_PURPLE_ADD = "icon_purple_add.png"
        const val ICON_SILVER_ADD = "icon_silver_add.png"
        const val ICON_SILVER_ZERO = "icon_silver_zero.png"
        const val ICON_SILVER_ONE = "icon_silver_one.png"
        const val ICON_SILVER_TWO = "icon_silver_two.png"
        const val ICON_SILVER_THREE = "icon_silver_three.png"
        const val ICON_SILVER_NINE = "icon_silver_nine.png"
        const val ICON_SWEEP_LIGHT = "icon_sweep_light.png"
        const val ICON_CLOSE_CONTENT = "icon_close_content.png"
        const val SWEEP_EIGHT = "sweep_eight.png"
        const val SWEEP_FIVE = "sweep_five.png"
        const val SWEEP_NINE = "sweep_nine.png"
        const val SWEEP_SIX = "sweep_six.png"
        const val SWEEP_SEVEN = "sweep_seven.png"
        const val SWEEP_TWO = "sweep_two.png"
        const val SWEEP_THREE = "sweep_three.png"
        const val SWEEP_ONE = "sweep_one.png"
        const val SWEEP_FORE = "sweep_fore.png"
        const val SWEEP_ZEGO = "sweep_zego.png"
        const val PIC_CONGRATULATION_PLANET = "pic_congratulation_planet.png"
        const val RELAXATION_ADD = "relaxation_add.png"
        const val RELAXATION_NINE = "relaxation_nine.png"
        const val RELAXATION_SIX = "relaxation_six.png"
        const val RELAXATION_FIVE = "relaxation_five.png"
        const val RELAXATION_EIGHT = "relaxation_eight.png"
        const val RELAXATION_SEVEN = "relaxation_seven.png"
        const val RELAXATION_FORE = "relaxation_fore.png"
        const val RELAXATION_ZERO = "relaxation_zero.png"
        const val RELAXATION_THREE = "relaxation_three.png"
        const val RELAXATION_TWO = "relaxation_two.png"
        const val RELAXATION_ONE = "relaxation_one.png"

        //攻击模式主星球
        const val STAR_MAIN_ATTACK = "star_attack.webp"
        //宝箱
        const val STAR_LUCKY = "star_lucky.webp"
        //陨石炸弹
        const val STAR_LUCKY_BOMB = "star_lucky_bomb.webp"
        //冰球
        const val STAR_ICE = "star_ice.webp"
        //死亡之星
        const val STAR_DEATH = "star_death.webp"

        const val BG_LIGHT_GUN = "bg_light_gun.png"
        const val PIC_LIGHT_GUN = "pic_light_gun.png"

        //武器及子弹
        const val WEAPON_XWP = "weapon_xwp.png"
        const val WEAPON_ZZJG = "weapon_zzjg.png"
        const val BULLET_ZZJG_ONE = "bullet_zzjg_one.png"
        const val BULLET_ZZJG_TWO = "bullet_zzjg_two.png"
        const val BULLET_ZZJG_THREE = "bullet_zzjg_three.png"
        const val BULLET_ZZJG_FOUR = "bullet_zzjg_four.png"
        const val BULLET_ZZJG_FIVE = "bullet_zzjg_five.png"
        const val BULLET_ZZJG_SIX = "bullet_zzjg_six.png"
        const val BULLET_ZZJG_SEVEN = "bullet_zzjg_seven.png"
        const val BG_BAG_ATTACK = "bg_bag_attack.png"
        /**
         * The mp3 entries READY, READY_TIME, SHOOT_BNQ, SHOOT_ZZJG, SHOOT_JNP, SHOOT_XWP, BUTTON,
         * AUDIO_GOLD and PLANET_BOMB each have a PlanetVoiceKey of the same name.
         */
        const val READY = "ready.mp3"
        const val READY_TIME = "ready_time.mp3"
        const val COUNT_DOWN_THREE = "count_down_three.png"
        const val COUNT_DOWN_TWO = "count_down_two.png"
        const val COUNT_DOWN_ONE = "count_down_one.png"
        const val SHOOT_BNQ = "shoot_bnq.mp3"
        const val SHOOT_ZZJG = "shoot_zzjg.mp3"
        const val SHOOT_JNP = "shoot_jnp.mp3"
        const val SHOOT_XWP = "shoot_xwp.mp3"
        const val COUNT_DOWN_READY = "count_down_ready.png"
        const val BG_PLANET_ATTACK = "bg_planet_attack.png"
        const val BUTTON = "button.mp3"
        const val BG_GUN_SWITCH = "bg_gun_switch.png"
        const val WEAPON_BNQ = "weapon_bnq.png"
        const val BG_PLANET_BTN_CANCEL = "bg_planet_btn_cancel.png"
        const val BG_PLANET_BTN_EXIT = "bg_planet_btn_exit.png"
        const val AUDIO_GOLD = "audio_gold.mp3"
        const val PLANET_BOMB = "planet_bomb.mp3"
        /** 下载资源到文件夹*/
        const val FOLDER = "planet"

    }

    /**
     * 星球音频
     */
    object PlanetVoiceKey {
        /**
         * Nine keys, each equal to its own property name and to the name of the PlanetConfig const
         * holding the audio file.
         */
        const val PLANET_BOMB = "PLANET_BOMB"
        const val AUDIO_GOLD = "AUDIO_GOLD"
        const val READY = "READY"
        const val READY_TIME = "READY_TIME"
        const val SHOOT_BNQ = "SHOOT_BNQ"
        const val SHOOT_ZZJG = "SHOOT_ZZJG"
        const val SHOOT_JNP = "SHOOT_JNP"
        const val SHOOT_XWP = "SHOOT_XWP"
        const val BUTTON = "BUTTON"

    }

    /**
     * Holds a key=value pair rather than a plain word.
     */
    const val DIALOG_TAG = "target=self"
    val PC_PUSH = "isPC"//是否是pc直播

    /**
     * TYPE_CENTER has the same text as TaskAction.UserCenter, and TYPE_WELFARE_TASK is an int
     * while the other members are strings.
     */
    object WelfareCenterType{
        const val TYPE_LOGIN = "Login"//登录
        const val TYPE_CENTER = "UserCenter"//个人中心页面
        //跳转类型
        const val REQUEST_TYPE  = "request_type"
        //签到配置
        const val SIGNIN_INFO = "signin_info"
        //福利任务
        const val TYPE_WELFARE_TASK = 1
    }
    /**
     * 分屏显示状态
     */
    object ScreenType {
        /**
         * Two-letter upper-case values, compared exactly.
         */
        const val SP = "SP"//分屏状态
        const val HP = "HP"//非分屏状态
    }

    /**
     * 10001 and 10002 stay apart from the outer codes between 100 and 603 and from
     * PlayerLiveCode.REQUEST_CODE, 20000.
     */
    object RequestCode{
        const val RELOAD_URL = 10001
        const val REAL_NAME_RESULT = 10002
    }

    /**
     * Ints 0 to 2 for tabs and strings for actions; TYPE_INTIMATE_REWARD and
     * TYPE_INTIMATE_CLOCK_IN have the same texts as TaskAction.SendGift and TaskAction.ClockIn.
     */
    object NewFansType{
        const val TYPE_FANS_RANK = 0//粉丝排行
        const val TYPE_FANS_MEMBER  = 1//粉丝管理
        const val TYPE_FEEDBACK  = 2//反馈
        const val TYPE_INTIMATE_REWARD  = "SendGift"//打赏
        const val TYPE_INTIMATE_SHARE  = "ShareTimes"//分享
        const val TYPE_INTIMATE_CLOCK_IN  = "ClockIn"//打卡
        const val TYPE_INTIMATE_WATCH  = "WatchTime"//观看
        const val TYPE_INTIMATE_CHAT  = "ChatTimes"//聊天
    }
    /**
     * TYPE_ERROR and TYPE_FAIL are distinct texts although both are marked as failures, so a
     * failure check has to test both.
     */
    object RealNameType{
        const val TYPE_SUCCESS  = "success"//成功
        const val TYPE_CANCEL  = "cancel"//取消
        const val TYPE_ERROR  = "error"//失败
        const val TYPE_FAIL  = "fail"//失败
    }
    object GunLocationType{
        const val LEFT  = "LEFT"
        const val RIGHT  = "RIGHT"
        const val MIDDLE  = "MIDDLE"
        const val BOTTOM  = "BOTTOM"
    }

    object PlanetType {
        const val MainStar = "MainStar"
        const val IceStar = "IceStar"
        const val DeathStar = "DeathStar"
    }

    /**
     * H5页面相关
     */
    object NativeUrl {
        //主播经验奖励
        const val ANCHOR_AWARD_URL = "/rules/expAward.html"
        //月卡网页
        const val MC_URL = "/rules/royalMonthlyCard.html"

        /** 隐私政策   */
        const val PRIVACY_POLICY_URL = "/rules/protocolUserPrivacy.html"

        /** 隐私政策地址   */
        const val PRIVACY_ADDRESS = "rules/protocolUserPrivacy.html"

        /** 文件访问权限   */
        const val PRIVATE_FLIE_URL = "/rules/ysxq/fwqx.html"

        /** 麦克风权限   */
        const val PRIVACY_MIKE_URL = "/rules/ysxq/mkfqx.html"

        /** 相机权限   */
        const val PRIVATE_CAMERA_URL = "/rules/ysxq/xjqx.html"

        /** 地理位置权限   */
        const val PRIVATE_ADDRESS_URL = "/rules/ysxq/dlwzqx.html"

        /** 个性化推荐 */
        const val PRIVACY_PERSONALIZED_RECOMMENDATION_URL = "/rules/ysxq/gxhtj.html"

        /** 通知权限 */
        const val PRIVACY_NOTIFICATION_URL = "/rules/ysxq/tzqx.html"

        /** SDK目录 */
        const val PRIVACY_SDK_CATALOGUE_URL = "/rules/ysxq/sdkml.html"
        /**
         * Most paths in NativeUrl start with a slash, but PRIVACY_ADDRESS, WEEKSTAR_URL and
         * GIFT_BOOK_EXPLAIN do not and USER_MGR_SPEC is already absolute, so joining them to a
         * base needs care per entry.
         */
        const val PRIVACY_SDK_CATALOGUE_URL_2 = "/rules/protocolUserPrivacySDK.html"

        /** 权限说明 */
        const val PRIVACY_AGREEMENT_URL_BASE = "/rules/jurisdiction.html"

        /** 隐私协议 */
        const val PRIVACY_AGREEMENT_URL = "/rules/privacyPolicy.html"

        /**周星*/
        const val WEEKSTAR_URL = "weekstar"

        /** 个人信息收集清单 */
        const val PERSONAL_INFORMATION_COLLECTION = "/rules/personal-Information-collection.html"

        /** PK等级说明 */
        const val PK_RANK_URL = "/rules/pkLevelDetail.html"

        /**
         * 祝福卡规则
         */
        const val WC_URL = "/rules/blessingCardRules.html"

        /**
         * 钓鱼规则
         */
        const val WK_URL = "/rules/fishExplain.html"


        /**
         * 萌豆页面
         */
        const val MCOIN_URL = "/mcoin"

        /**
         * 萌豆详情页面
         */
        const val MCOIN_DETAIL_URL = "/rules/mcoinDetail.html"

        /**
         * 粉丝团说明
         */
        const val FANS_GROUP_URL = "/rules/fansGroup.html"

        /**
         * 粉丝团介绍
         * */
        const val FANS_GROUP_V3_URL = "/rules/fansListExplain.html"
        /**
         * 守护协议
         * */
        const val GUARD_URL = "/rules/guard.html"

        /**
         * 限免派券玩法说明
         * */
        const val DISCOOUNT_EXPLAIN = "/rules/discountCoupon.html"

        /**
         * 签到说明
         * */
        const val SIGNIN_EXPLAIN = "/rules/signInExplain.html"


        /**
         * 儿童隐私保护
         * */
        const val CHILD_PRIVACY_PROTECTION = "/rules/child-privacy-protection.html"

        /**
         * 用户管理规范
         * */
        const val USER_MGR_SPEC = "https://www.live.example/activity/rules/userMgrSpec.html"

        /**
         * 充值协议
         * */
        const val RECHARGE_RULE = "/rules/recharge-rule.html"

        /**
         * 礼物册说明
         */
        const val GIFT_BOOK_EXPLAIN = "lm/other/giftHandBook.png"

        /**
         * 福利翻牌说明
         */
        const val FC_URL = "/rules/welfareflop.html"

        /**
         * 大转盘玩法说明
         */
        const val LUCKY_TURNTABLE_EXPLAIN = "/rules/luckyBigTurntableExplain.html"

        /**
         * 展示勋章页面
         */
        const val MEDAL_WALL = "/medal"
    }

    /**
     * Fragments for matching package names, tags and URLs. Several overlap: MATCH_TAG_HG is
     * contained in MATCH_TAG_DHHG and MATCH_TAG_HG_LIVE, and MATCH_TAG_FQ in MATCH_TAG_CJXFQ, so a
     * contains check on the shorter value matches the longer ones too. MATCG_PG_HD and
     * MATCH_TAG_HUADU hold the same text.
     */
    object MatchString {
        /**
         * 包名匹配
         * */
        const val MATCH_PG_LM = "lingmeng"
        const val MATCH_PG_LGMG = "lgmg"
        const val MATCH_PG_HG = "huanggua"
        const val MATCH_PG_YT = "yingtao"
        const val MATCG_PG_HD = "huadu"

        /**
         * 匹配H5直播间标签
         * */
        const val MATCH_TAG_LM = "lm"
        const val MATCH_TAG_CJXFQ = "cjxfq"
        const val MATCH_TAG_FQ = "fq"
        const val MATCH_TAG_HG = "hg"
        const val MATCH_TAG_DHHG = "dhhg"
        const val MATCH_TAG_HG_LIVE = "hg_live"
        const val MATCH_TAG_YT = "yt"
        const val MATCH_TAG_HUADU = "huadu"
        const val MATCH_URL_USER_REG = "protocolUserReg"
        const val MATCH_URL_USER_MGR_SPEC = "userMgrSpec"
        const val MATCH_URL_ANCHOR_MGR_SPEC = "anchorMgrSpec.html"
        const val MATCH_RECHARGE_RULE = "recharge-rule.html"
        const val MATCH_URL_USER_PRIVACY = "protocolUserPrivacy"
        const val MATCH_OFFICIAL_PROPOSAL = "officialProposal.html"//官方提案
    }

    /**
     * VALUE_JCX_LM, VALUE_CJX_FQ and VALUE_FQ share one prefix, and VALUE_HG_LIVE is a prefix of
     * VALUE_HG_VIDEO, so startsWith on VALUE_HG_LIVE also matches VALUE_HG_VIDEO; compare with
     * equals when the exact value matters.
     */
    object UrlValue {
        const val VALUE_JCX_LM = "cjx_lingmeng"
        const val VALUE_CJX_FQ = "cjx_chengjuxingfanqie"
        const val VALUE_FQ = "cjx_fanqie"
        const val VALUE_LM = "jl_lingmeng"
        const val VALUE_YT = "dhkl_yingtao"
        const val VALUE_HUADU = "hdzb_dehui"
        const val VALUE_HG_VIDEO = "dhkl_huangguashipin"
        const val VALUE_HG_LIVE = "dhkl_huanggua"
        const val VALUE_PIPI = "ppzb_chengjuxingppzb"
        const val VALUE_DH_HG = "dhkl_dehuihuangguashipin"
    }
}
