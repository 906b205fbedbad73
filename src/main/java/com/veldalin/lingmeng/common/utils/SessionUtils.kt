/*
 * Keeps the signed-in user's session and many per-device flags in key-value preferences through
 * SharedPreferencesUtils. Each property getter reads one key with a fixed default, and each setter
 * writes that key back. The session also lives as a NewSession row in LingMengDatabase.
 * saveSession copies a row into the preference fields through setSession and then replaces the
 * stored row on an io thread. deleteSession clears the fields and writes the row back with login
 * set to false. loginState, loginStateInLoginFragment and userChangeState expose that row as
 * Flowables, and the getX/setX functions near the end are a second way to reach the same
 * properties.
 */
package com.veldalin.lingmeng.common.utils

import com.veldalin.lingmeng.common.bean.beans.RoomBanner
import com.veldalin.lingmeng.common.bean.beans.tables.NewSession
import com.veldalin.lingmeng.common.bean.database.LingMengDatabase
import com.veldalin.lingmeng.common.init.CommonInit
import com.veldalin.lingmeng.common.manager.RongCloudManager
import com.veldalin.lingmeng.common.manager.SessionManager
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.rong.imlib.RongIMClient
import io.reactivex.schedulers.Schedulers

/**
 * A single shared instance. Its only state is the preference keys it reads and writes, plus the
 * in-memory newSession.
 */
object SessionUtils {

    /**
     * Holds the session last passed to setSession in memory only, and clearSession sets it to
     * null. After a process restart it stays null until setSession runs again. The JvmName renames
     * keep the generated accessors from clashing with getNewSession() declared below.
     */
    @get:JvmName("newSessionValue")
    @set:JvmName("newSessionValue")
    var newSession: NewSession? = null

    /**
     * The const keys here and below are fixed storage names. Renaming any of them makes the value
     * stored under the old name unreadable, so the getter falls back to its default.
     */
    private const val NEED_THEME_GUIDE = "NEED_THEME_GUIDE"  //记录是否显示主题提示

    private const val New_User = "New_User"

    private const val RECORD_ANCHOR_HOME_LIVING_BUBBLE = "record_user_home_living_bubble"  //主播主页气泡

    private const val RECORD_APPLY_ADDRESS_PERMISSION = "record_apply_address_permission"  //第一次申请定位权限

    private const val RECORD_BUTIRED_TREASURE_BUBBLE = "record_butired_treasure_bubble"  //埋宝心跳气泡

    private const val RECORD_BUTIRED_TREASURE_GUIDE = "record_butired_treasure_guide"  //埋宝功能引导

    private const val RECORD_OAUTH_AGREEMENT_STATUS = "record_oauth_agreement_status"  //协议授权引导

    private const val RECORD_SNATCH_TREASURE_GUIDE = "record_snatch_treasure_guide"  //抢宝引导

    private const val RECORD_USER_PLAYER_GUIDE = "record_user_player_guide"  //用户播放页引导

    /**
     * The lateinit key names get their strings in the init block. Kotlin runs init during object
     * initialisation, before any member below can read these keys.
     */
    private lateinit var SESSION_ID: String

    private lateinit var USER_LEVEL: String

    private lateinit var ROYAL_LEVEL: String//用户身份皇爵

    private lateinit var PUSH_PERMIS: String

    private lateinit var USER_ID: String

    private lateinit var NICK_NAME: String

    private lateinit var RONG_IM_TOKEN: String

    private lateinit var IS_REG_USER: String

    private lateinit var AGREE_UP: String

    private lateinit var PIC_ID: String

    private lateinit var NEED_GUARD: String

    private lateinit var NEED_GUARD_2: String

    private lateinit var RECHARGED: String

    private lateinit var AWARD: String

    private lateinit var AWARDACTIVE: String

    private lateinit var SHOWAWARD: String

    private lateinit var RANDOMPROGREMID: String

    private lateinit var NEWCOMERURL: String

    private lateinit var ISCANGETFREEGIFT: String

    private lateinit var USERTYPE: String

    private lateinit var KILL: String

    private lateinit var WEIXINUSE: String

    private lateinit var QQUSE: String

    private lateinit var ALIPAYUSE: String

    private lateinit var PATCH: String

    private lateinit var PRODUCT: String

    private lateinit var URL: String

    private lateinit var PRODUCT_KILL: String

    private lateinit var GET_RED_PACKET_AWARD: String

    private lateinit var ADVERSION: String

    private lateinit var TABVERSION: String

    /**
     * Used as a prefix rather than a full key: setLiveAdConfig appends the ad code, so code "home"
     * is stored under "record_live_adcodehome".
     */
    private var RECORD_LIVE_ADCODE = "record_live_adcode"//记录广告配置code

    private lateinit var DEFAULTTAB: String

    private lateinit var FORCELOGIN: String

    private lateinit var FIRST_GUIDE_ZAN: String         //首次引导双击点赞

    private lateinit var FIRST_GUIDE_GESTURE: String   //首次引导视频手势

    private lateinit var FIRST_LIVE_GUIDE_GESTURE: String//首次引导直播间手势

    private lateinit var FIRST_LIVE_SHOW_FOLLOW: String

    private lateinit var FIRST_RED_POINT: String

    private lateinit var FIRST_STORE_NOTIFICATION: String//商店 通知功能 引导

    private lateinit var NEED_GUIDE_TO_SPEAK: String

    private lateinit var GIFT_RULE_NEED_PLAYER_ANIMATION: String

    private lateinit var NEED_SHOW_ICON_FANS_BADGE: String //粉丝头像标识

    private lateinit var NEARBY_REFRESH_DATE: String //邻萌页面刷新日期

    private lateinit var NEED_SHOW_BANNER_WISH_KOI: String //是否需要显示banner鲤

    private lateinit var NEED_PASS_SEND_GIFT_TIPS: String //是否需要显示送礼物超过一半tips

    /**
     * This key and the two that follow hold accumulated '#'-joined entries rather than single
     * values. Each writer puts the new entry in front of the old string the caller passes in.
     */
    private var RECORD_MSG_RED_PACKET = "record_msg_red_packet"           //红包开启记录值

    private var RECORD_MSG_AWARD = "record_msg_award"           //激励开启记录值

    private var RECORD_MSG_ESTIMATE = "record_msg_estimate"           //评价开启记录值

    private var RECORD_ADOLESCENT_PASSWORD = "record_adolescent_password"   //记录少青模式密码

    private var RECORD_ADOLESCENT_ADDICTION = "record_adolescent_addiiction"   //记录少青防沉迷

    /**
     * Declared with a key string but read or written by no function in this object.
     */
    private const val RECORD_SHIELD_INFO = "record_shield_info"                 //记录屏蔽列表

    private lateinit var RECORD_WELCOME_PRIVACY: String               //记录欢迎界面协议

    private lateinit var NEED_SHOW_FLIP_CARD_DIALOG: String //是否需要显示翻牌dialog

    private lateinit var NEED_SHOW_SMASH_EGG_DIALOG: String //是否需要显示砸蛋dialog

    private lateinit var NOTIFY_VERSION: String

    private lateinit var NOTIFY_REFRESH_DATE: String

    private const val RECORD_GOODS_DIALOG = "record_goods_dialog"

    /**
     * The value is one string whose fields are joined by '*'. getUserInfo splits it back into a
     * list.
     */
    private lateinit var RECORD_USER_INFO: String                   //记录个人信息 *分隔

    private lateinit var RECORD_PK_RANK_BUBBLE: String              //pk额外榜单气泡


    /**
     * Holds a growing string of "#userId_id" entries built by setOfficialOperateID.
     */
    private lateinit var RECORD_OFFICIAL_OPERATE_DIALOG_ID: String  //官方运营弹窗 id值

    private var RECORD_SHOW_WEEK_STAR_EXPLAIN = "record_show_week_star_explain"  //星榜说明

    private var RECORD_NEED_GIFT_BUBBLE_EXPLAIN = "record_need_week_star_bubble_explain"  //送礼气泡说明

    private var RECORD_SHOW_RANK_GUIDE_EXPLAIN = "record_show_rank_guide_explain"  //排行榜引导说明

    private var RECORD_LOGIN_STATUS = "record_login_status"  //记录第一次登录界面隐私授权

    private lateinit var RECORD_PERMISSION_TIME: String  //记录第一次获取地理位置权限时间

    private var RECORD_EQUIPMENT_INFORMATION = "record_equipment_information"  //记录设备信息授权状态

    private var RECORD_STATISTICAL_PARAMETER = "record_statistical_parameter"  //统计参数授权状态

    private var RECORD_PRIVATE_CHAT = "record_private_chat"  //记录私信

    private var RECORD_EGG_VERSION = "record_egg_version"  //记录砸蛋版本

    /**
     * The key and its type are stored as two separate strings. Nothing in this object ties them
     * together, so a caller that updates one should update the other.
     */
    private var RECORD_RONG_KEY = "record_rong_key"  //记录融云key
    private var RECORD_RONG_KEY_TYPE = "record_rong_key_type"  //记录融云key的类型正式还是测试

    private var RECORD_RECHARGE_AGREEMENT = "record_recharge_agreement"  //记录充值协议

    private var RECORD_QQ_AGREEMENT = "record_qq_agreement"  //记录QQ登录协议

    private var RECORD_ROYAL_RECHARGE = "record_royal_recharge"  //记录皇爵充值相关提示


    /**
     * Assigns every lateinit key. The var keys that already have initial values above are given
     * the same strings again, so their stored names stay the same either way.
     */
    init {
        SESSION_ID = "SESSION_ID"
        USER_LEVEL = "user_level"
        ROYAL_LEVEL = "royal_level"
        PUSH_PERMIS = "push_permis"
        USER_ID = "USER_ID"
        NICK_NAME = "NICK_NAME"
        RONG_IM_TOKEN = "RONG_IM_TOKEN"
        IS_REG_USER = "IS_REG_USER"
        AGREE_UP = "AGREE_UP"
        PIC_ID = "PIC_ID"
        NEED_GUARD = "NEED_GUARD"
        NEED_GUARD_2 = "NEED_GUARD_2"
        RECHARGED = "RECHARGED"
        AWARD = "AWARD"
        AWARDACTIVE = "AWARDACTIVE"
        SHOWAWARD = "SHOWAWARD"
        RANDOMPROGREMID = "RANDOMPROGREMID"
        NEWCOMERURL = "NEWCOMERURL"
        ISCANGETFREEGIFT = "ISCANGETFREEGIFT"
        USERTYPE = "userType"
        KILL = "KILL"
        WEIXINUSE = "WEIXINUSE"
        QQUSE = "QQUSE"
        ALIPAYUSE = "ALIPAYUSE"
        PATCH = "PATCH"
        PRODUCT = "PRODUCT"
        URL = "URL"
        PRODUCT_KILL = "PRODUCT_KILL"
        GET_RED_PACKET_AWARD = "get_red_packet_award"
        ADVERSION = "ADVERSION"
        TABVERSION = "TABVERSION"
        DEFAULTTAB = "DEFAULTTAB"
        FORCELOGIN = "FORCELOGIN"
        FIRST_GUIDE_ZAN = "FIRST_GUIDE_ZAN"
        FIRST_GUIDE_GESTURE = "FIRST_GUIDE_GRESTURE"
        FIRST_LIVE_GUIDE_GESTURE = "FIRST_LIVE_GUIDE_GRESTURE"
        FIRST_LIVE_SHOW_FOLLOW = "FIRST_LIVE_SHOW_FOLLOW"
        FIRST_RED_POINT = "FIRST_RED_POINT"
        FIRST_STORE_NOTIFICATION = "FIRST_STORE_NOTIFICATION"
        NEED_GUIDE_TO_SPEAK = "NEED_GUIDE_TO_SPEAK"
        GIFT_RULE_NEED_PLAYER_ANIMATION = "NEED_PLAYER_ANIMATION"
        NEED_SHOW_ICON_FANS_BADGE = "NEED_SHOW_ICON_FANS_BADGE"
        NEARBY_REFRESH_DATE = "nearby_refresh_date"
        NEED_SHOW_BANNER_WISH_KOI = "NEED_SHOW_BANNER_WISH_KOI"
        NEED_PASS_SEND_GIFT_TIPS = "need_pass_send_gift_tips"
        NEED_SHOW_FLIP_CARD_DIALOG = "NEED_SHOW_FLIP_CARD_DIALOG"
        NEED_SHOW_SMASH_EGG_DIALOG = "NEED_SHOW_SMASH_EGG_DIALOG"
        NOTIFY_VERSION = "NOTIFY_VERSION"
        NOTIFY_REFRESH_DATE = "notify_refresh_date"
        RECORD_LIVE_ADCODE = "record_live_adcode"
        RECORD_USER_INFO = "record_user_info"
        RECORD_PK_RANK_BUBBLE = "official_operate_dialog_id"
        RECORD_OFFICIAL_OPERATE_DIALOG_ID = "record_official_operate_dialog_id"
        RECORD_ADOLESCENT_PASSWORD = "record_adolescent_password"
        RECORD_ADOLESCENT_ADDICTION = "record_adolescent_addiiction"
        RECORD_MSG_AWARD = "record_msg_award"
        RECORD_MSG_ESTIMATE = "record_msg_estimate"
        RECORD_SHOW_WEEK_STAR_EXPLAIN = "record_show_week_star_explain"
        RECORD_NEED_GIFT_BUBBLE_EXPLAIN = "record_need_week_star_bubble_explain"
        RECORD_SHOW_RANK_GUIDE_EXPLAIN = "record_show_rank_guide_explain"
        RECORD_WELCOME_PRIVACY = "record_welcome_privacy_dialog"
        RECORD_LOGIN_STATUS = "record_login_status"
        RECORD_MSG_RED_PACKET = "record_msg_red_packet"
        RECORD_PERMISSION_TIME = "record_permission_time"
        RECORD_EQUIPMENT_INFORMATION = "record_equipment_information"
        RECORD_STATISTICAL_PARAMETER = "record_statistical_parameter"
        RECORD_PRIVATE_CHAT = "record_private_chat"
        RECORD_EGG_VERSION = "record_egg_version"
        RECORD_RONG_KEY = "record_rong_key"
        RECORD_RONG_KEY_TYPE = "record_rong_key_type"
        RECORD_RECHARGE_AGREEMENT = "record_recharge_agreement"
        RECORD_QQ_AGREEMENT = "record_qq_agreement"
        RECORD_ROYAL_RECHARGE = "record_royal_recharge"

    }

    /**
     * 保存用户推送级别权限
     */
    @get:JvmName("pushPermisValue")
    @set:JvmName("pushPermisValue")
    var pushPermis: String
        get() = SharedPreferencesUtils.getString(PUSH_PERMIS, "")
        set(value) {
            // Kept as a string. An empty string means never set or cleared, because clearSession
            // writes "" here.
            SharedPreferencesUtils.commitString(PUSH_PERMIS, value)
        }

    /**
     * Both accessors are renamed because getUserType() is declared as a plain function near the
     * end. Without the rename the two would compile to the same JVM signature.
     */
    @get:JvmName("userTypeValue")
    @set:JvmName("userTypeValue")
    var userType: String
        get() = SharedPreferencesUtils.getString(USERTYPE, "")
        set(value) {
            SharedPreferencesUtils.commitString(USERTYPE, value)
        }

    /**
     * session_id
     */
    @get:JvmName("sessionIdValue")
    @set:JvmName("sessionIdValue")
    var sessionId: String
        get() = SharedPreferencesUtils.getString(SESSION_ID, "")
        set(value) {
            // Every write is logged before it is stored, including the "" written by clearSession.
            // Those calls therefore show up in the log too.
            ULog.i("Planet 设置sessionId = $value")
            SharedPreferencesUtils.commitString(SESSION_ID, value)
        }

    /**
     * 用户id
     */
    @get:JvmName("userIdValue")
    @set:JvmName("userIdValue")
    var userId: Int
        get() = SharedPreferencesUtils.getInt(USER_ID, 0)
        set(value) {
            // 0 means no user stored, and clearSession writes 0. setOfficialOperateID,
            // setMsgAwardInfo, setMsgEstimateInfo and recordMsgRedPacketStatus put this value into
            // their entries, so they should run after setSession has stored the real id.
            SharedPreferencesUtils.commitInt(USER_ID, value)
        }

    /**
     * 只用于言值等级
     */
    var userLevel: Int
        get() = SharedPreferencesUtils.getInt(USER_LEVEL, 0)
        set(value) {
            // Written by setSession from session.userLevel and reset to 0 by clearSession.
            SharedPreferencesUtils.commitInt(USER_LEVEL, value)
        }

    /**
     * 皇爵级别
     */
    var royalLevel: Int
        get() = SharedPreferencesUtils.getInt(ROYAL_LEVEL, 0)
        set(value) {
            // Written by setSession from session.royalLevel and reset to 0 by clearSession.
            SharedPreferencesUtils.commitInt(ROYAL_LEVEL, value)
        }

    /**
     * 保存用户昵称
     */
    @set:JvmName("nickNameValue")
    var nickName: String
        get() = SharedPreferencesUtils.getString(NICK_NAME, "")
        set(value) {
            SharedPreferencesUtils.commitString(NICK_NAME, value)
        }

    /**
     * 用户IM的融云Token
     */
    @get:JvmName("rongImTokenValue")
    @set:JvmName("rongImTokenValue")
    var rongImToken: String
        get() = SharedPreferencesUtils.getString(RONG_IM_TOKEN, "")
        set(value) {
            // Copied from session.imToken by setSession and cleared to "" on logout.
            SharedPreferencesUtils.commitString(RONG_IM_TOKEN, value)
        }

    /**
     * 是否已经是已注册用户
     */
    @get:JvmName("isRegUserValue")
    @set:JvmName("isRegUserValue")
    var isRegUser: Boolean
        get() = SharedPreferencesUtils.getBoolean(IS_REG_USER, false)
        set(value) {
            // Written only as the derived result in setSession (true unless userType is visitor or
            // null) and as false in clearSession.
            SharedPreferencesUtils.commitBoolean(IS_REG_USER, value)
        }

    /**
     * 不验证是否同意协议，判断是否是注册用户
     */
    @get:JvmName("isRegUserNotCheckAgreeUpValue")
    val isRegUserNotCheckAgreeUp: Boolean
        get() {
            // Reads the same IS_REG_USER key as isRegUser. Neither getter looks at AGREE_UP, so
            // the two always return the same value. updateAgreeup uses this one as its gate.
            return SharedPreferencesUtils.getBoolean(IS_REG_USER, false)
        }


    /**
     * AGREE_UP is stored as an Int: setSession writes 1 when session.agreeUp is true and 0
     * otherwise. It reads 0 when never stored.
     */
    private val agreeUp: Int
        get() = SharedPreferencesUtils.getInt(AGREE_UP, 0)

    /**
     * Written directly by setSession. It is not reset by clearSession, so the last value survives
     * a logout.
     */
    fun setAgreeUp(agreeUp: Int) {
        SharedPreferencesUtils.commitInt(AGREE_UP, agreeUp)
    }

    /**
     * 用户头像
     */
    @get:JvmName("picIdValue")
    @set:JvmName("picIdValue")
    var picId: String
        get() = SharedPreferencesUtils.getString(PIC_ID, "")
        set(value) {
            // Holds session.headPic as copied by setSession. setPicId below writes the same key.
            SharedPreferencesUtils.commitString(PIC_ID, value)
        }

    /**
     * Reads true until something stores false, which is also how guardNeed_2 behaves under its own
     * key.
     */
    var guardNeed: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_GUARD, true)
        set(value) {
            SharedPreferencesUtils.commitBoolean(NEED_GUARD, value)
        }

    var guardNeed_2: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_GUARD_2, true)
        set(value) {
            SharedPreferencesUtils.commitBoolean(NEED_GUARD_2, value)
        }

    /**
     * 邻萌页面刷新日期
     */
    var nearbyRefreshDate: String
        get() = SharedPreferencesUtils.getString(NEARBY_REFRESH_DATE, "")
        set(value) {
            SharedPreferencesUtils.commitString(NEARBY_REFRESH_DATE, value)
        }

    /**
     * Defaults to true when never stored. setLoginOut writes false here and to award, so after a
     * logout these read false instead of their defaults.
     */
    var recharged: Boolean
        get() = SharedPreferencesUtils.getBoolean(RECHARGED, true)
        set(value) {
            SharedPreferencesUtils.commitBoolean(RECHARGED, value)
        }

    /**
     * Defaults to true until set; setLoginOut resets it to false.
     */
    var award: Boolean
        get() = SharedPreferencesUtils.getBoolean(AWARD, true)
        set(value) {
            SharedPreferencesUtils.commitBoolean(AWARD, value)
        }

    /**
     * Unlike award, this defaults to false.
     */
    var awardActive: Boolean
        get() = SharedPreferencesUtils.getBoolean(AWARDACTIVE, false)
        set(value) {
            SharedPreferencesUtils.commitBoolean(AWARDACTIVE, value)
        }

    var showAwardDialog: Boolean
        get() = SharedPreferencesUtils.getBoolean(SHOWAWARD, false)
        set(value) {
            SharedPreferencesUtils.commitBoolean(SHOWAWARD, value)
        }

    /**
     * Stored as a Long and reads 0 when never written.
     */
    var randomProgremId: Long
        get() = SharedPreferencesUtils.getLong(RANDOMPROGREMID, 0)
        set(value) {
            SharedPreferencesUtils.commitLong(RANDOMPROGREMID, value)
        }

    var newcomerUrl: String
        get() = SharedPreferencesUtils.getString(NEWCOMERURL, "")
        set(value) {
            SharedPreferencesUtils.commitString(NEWCOMERURL, value)
        }

    /**
     * The JVM accessor names are spelled differently from each other (getIsCanetFreeGift and
     * setIsCanGetFreeGift). Java callers must use these exact spellings. It reads true when unset.
     */
    @get:JvmName("getIsCanetFreeGift")
    @set:JvmName("setIsCanGetFreeGift")
    var isCanetFreeGift: Boolean
        get() = SharedPreferencesUtils.getBoolean(ISCANGETFREEGIFT, true)
        set(value) {
            SharedPreferencesUtils.commitBoolean(ISCANGETFREEGIFT, value)
        }

    /**
     * Renamed to getIsKill and setIsKill on the JVM. It reads false when unset.
     */
    @get:JvmName("getIsKill")
    @set:JvmName("setIsKill")
    var isKill: Boolean
        get() = SharedPreferencesUtils.getBoolean(KILL, false)
        set(value) {
            SharedPreferencesUtils.commitBoolean(KILL, value)
        }

    /**
     * Reads 2 when nothing has been stored. Only the setter is renamed, because setProduct(value)
     * is declared below.
     */
    @set:JvmName("productValue")
    var product: Int
        get() = SharedPreferencesUtils.getInt(PRODUCT, 2)
        set(value) {
            SharedPreferencesUtils.commitInt(PRODUCT, value)
        }

    /**
     * The setter is renamed to avoid clashing with setUrl(value) declared below.
     */
    @set:JvmName("urlValue")
    var url: String
        get() = SharedPreferencesUtils.getString(URL, "")
        set(value) {
            SharedPreferencesUtils.commitString(URL, value)
        }

    var productKill: Boolean
        get() = SharedPreferencesUtils.getBoolean(PRODUCT_KILL, false)
        set(value) {
            SharedPreferencesUtils.commitBoolean(PRODUCT_KILL, value)
        }

    /**
     * The setter is renamed because setWeiXinUse(value) exists below. The stored flag reads false
     * until written.
     */
    @set:JvmName("weiXinUseValue")
    var weiXinUse: Boolean
        get() = SharedPreferencesUtils.getBoolean(
            WEIXINUSE,
            false
        )//true使用,false不适用
        set(value) {
            SharedPreferencesUtils.commitBoolean(WEIXINUSE, value)
        }

    /**
     * The setter becomes qqUseValue so that setQQUse(value) below can keep its own JVM name. The
     * getter is named getQQUse explicitly.
     */
    @get:JvmName("getQQUse")
    @set:JvmName("qqUseValue")
    var qqUse: Boolean
        get() = SharedPreferencesUtils.getBoolean(
            QQUSE,
            false
        )//true使用,false不适用
        set(value) {
            SharedPreferencesUtils.commitBoolean(QQUSE, value)
        }

    /**
     * The setter is renamed to avoid clashing with setAlipayUse(value) declared below.
     */
    @set:JvmName("alipayUseValue")
    var alipayUse: Boolean
        get() = SharedPreferencesUtils.getBoolean(ALIPAYUSE, false)
        set(value) {
            SharedPreferencesUtils.commitBoolean(ALIPAYUSE, value)
        }

    /**
     * Reads 19 when no value has been stored.
     */
    var patch: Int
        get() = SharedPreferencesUtils.getInt(PATCH, 19)
        set(value) {
            SharedPreferencesUtils.commitInt(PATCH, value)
        }

    /**
     * 显示过新手红包  true表示已领取
     */
    val redPacketAward: Boolean
        get() = SharedPreferencesUtils.getBoolean(GET_RED_PACKET_AWARD, false)

    /**
     * Called with no argument, it records true, meaning the reward is marked as taken. Pass false
     * to reset it.
     */
    fun setRedPacketAward(hasGet: Boolean = true) {
        SharedPreferencesUtils.commitBoolean(GET_RED_PACKET_AWARD, hasGet)
    }

    /**
     * Both accessors are renamed because getAdVersion() and setAdVersion(value) are declared as
     * functions below.
     */
    @get:JvmName("adVersionValue")
    @set:JvmName("adVersionValue")
    var adVersion: String
        get() = SharedPreferencesUtils.getString(ADVERSION, "")
        set(value) {
            SharedPreferencesUtils.commitString(ADVERSION, value)
        }

    /**
     * Reads "1" rather than "" when unset. Both accessors are renamed to keep clear of
     * getTabVersion() and setTabVersion(value).
     */
    @get:JvmName("tabVersionValue")
    @set:JvmName("tabVersionValue")
    var tabVersion: String
        get() = SharedPreferencesUtils.getString(TABVERSION, "1")
        set(value) {
            SharedPreferencesUtils.commitString(TABVERSION, value)
        }

    /**
     * The setter is renamed so setForceLogin(value) below can exist alongside it.
     */
    @set:JvmName("forceLoginValue")
    var forceLogin: Boolean
        get() = SharedPreferencesUtils.getBoolean(FORCELOGIN, false)
        set(value) {
            SharedPreferencesUtils.commitBoolean(FORCELOGIN, value)
        }

    var defaultCategory: String
        get() = SharedPreferencesUtils.getString(DEFAULTTAB, "")
        set(value) {
            SharedPreferencesUtils.commitString(DEFAULTTAB, value)
        }


    /**
     * 视频首次双击点赞引导  true需要显示引导
     */
    @get:JvmName("videoFirstZanGuideStatusValue")
    val videoFirstZanGuideStatus: Boolean
        get() = SharedPreferencesUtils.getBoolean(FIRST_GUIDE_ZAN, true)

    /**
     * Pass false once the guide has been shown. The getter reads true (show it) until this stores
     * false.
     */
    fun setVideoFirstZanGuide(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(FIRST_GUIDE_ZAN, status)
    }

    /**
     * 视频首次手势引导  true需要显示引导
     */
    @get:JvmName("videoFirstGestureGuideStatusValue")
    val videoFirstGestureGuideStatus: Boolean
        get() = SharedPreferencesUtils.getBoolean(FIRST_GUIDE_GESTURE, true)

    /**
     * Stores under the FIRST_GUIDE_GESTURE key, whose string is spelled "FIRST_GUIDE_GRESTURE" in
     * init. The spelling must stay as it is to keep reading existing values.
     */
    fun setVideoFirstGestureGuide(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(FIRST_GUIDE_GESTURE, status)
    }

    /**
     * 直播间首次手势引导  true需要显示引导
     */
    val liveFirstGestureGuideStatus: Boolean
        get() = SharedPreferencesUtils.getBoolean(FIRST_LIVE_GUIDE_GESTURE, true)

    /**
     * The getter reads true until this stores false, following the same pattern as the other
     * first-time guides.
     */
    fun setLiveFirstGestureGuide(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(FIRST_LIVE_GUIDE_GESTURE, status)
    }

    /**
     * 直播间关注按钮显示引导  true需要显示引导
     */
    val liveShowFollowStatus: Boolean
        get() = SharedPreferencesUtils.getBoolean(FIRST_LIVE_SHOW_FOLLOW, true)

    /**
     * Stores the follow-guide flag. The getter defaults to true.
     */
    fun setLiveShowFollow(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(FIRST_LIVE_SHOW_FOLLOW, status)
    }

    /**
     * 红点的更新
     */
    @get:JvmName("videoFirstRedPointStatusValue")
    val videoFirstRedPointStatus: Long
        get() = SharedPreferencesUtils.getLong(FIRST_RED_POINT, 0L)

    /**
     * Stores a Long time under FIRST_RED_POINT. videoFirstRedPointStatus reads 0 when nothing has
     * been stored.
     */
    fun setVideoFirstRedPoint(time: Long) {
        SharedPreferencesUtils.commitLong(FIRST_RED_POINT, time)
    }

    /**
     * 是否已弹出过通知功能引导
     * true  已提醒
     */
    var storeFirstNotify: Boolean
        get() = SharedPreferencesUtils.getBoolean(FIRST_STORE_NOTIFICATION, false)
        set(value) {
            // Unlike the guide flags above, this defaults to false, and true means the prompt has
            // already been shown.
            SharedPreferencesUtils.commitBoolean(FIRST_STORE_NOTIFICATION, value)
        }

    val needGuideToSpeakStatus: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_GUIDE_TO_SPEAK, true)

    /**
     * needGuideToSpeakStatus reads true until this stores false.
     */
    fun setNeedGuideToSpeak(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(NEED_GUIDE_TO_SPEAK, status)
    }

    /**
     * 是否需要播放规则逻辑动画
     * true需要播放
     */
    var needGiftRulePlayer: Boolean
        get() = SharedPreferencesUtils.getBoolean(GIFT_RULE_NEED_PLAYER_ANIMATION, true)
        set(value) {
            // Reads true (play the animation) until set to false.
            SharedPreferencesUtils.commitBoolean(GIFT_RULE_NEED_PLAYER_ANIMATION, value)
        }

    /**
     * 粉丝头像标识显示
     */
    @get:JvmName("needShowIconFasnBadgeValue")
    @set:JvmName("needShowIconFasnBadgeValue")
    var needShowIconFasnBadge: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_SHOW_ICON_FANS_BADGE, true)
        set(value) {
            // Both accessors are renamed because getNeedShowIconFasnBadge() and
            // setNeedShowIconFasnBadge(value) exist below. The misspelling in the name is part of
            // the public API.
            SharedPreferencesUtils.commitBoolean(NEED_SHOW_ICON_FANS_BADGE, value)
        }

    /**
     * 是否需要显示banner 锦鲤
     */
    var needShowBannerWishKoi: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_SHOW_BANNER_WISH_KOI, true)
        set(value) {
            SharedPreferencesUtils.commitBoolean(NEED_SHOW_BANNER_WISH_KOI, value)
        }

    /**
     * 是否需要显示tip送礼物超过一半
     */
    @get:JvmName("needPassSendGiftTipsValue")
    @set:JvmName("needPassSendGiftTipsValue")
    var needPassSendGiftTips: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_PASS_SEND_GIFT_TIPS, true)
        set(value) {
            // Renamed for the same reason, to clear getNeedPassSendGiftTips() and
            // setNeedPassSendGiftTips(value). It defaults to true.
            SharedPreferencesUtils.commitBoolean(NEED_PASS_SEND_GIFT_TIPS, value)
        }

    /**
     * 是否需要显示翻card提示框
     */
    @get:JvmName("needShowFlipCardDialogValue")
    @set:JvmName("needShowFlipCardDialogValue")
    var needShowFlipCardDialog: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_SHOW_FLIP_CARD_DIALOG, true)
        set(value) {
            // Defaults to true. Both accessors are renamed so the function pair below can compile.
            SharedPreferencesUtils.commitBoolean(NEED_SHOW_FLIP_CARD_DIALOG, value)
        }

    /**
     * 是否需要显示砸蛋提示框
     */
    var needShowSmashEggDialog: Boolean
        get() = SharedPreferencesUtils.getBoolean(NEED_SHOW_SMASH_EGG_DIALOG, true)
        set(value) {
            // Reads true until a false is stored.
            SharedPreferencesUtils.commitBoolean(NEED_SHOW_SMASH_EGG_DIALOG, value)
        }

    /**
     * 消息中心版本号
     */
    var notifyVersion: Int
        get() = SharedPreferencesUtils.getInt(NOTIFY_VERSION, -1)
        set(value) {
            // Reads -1 when never stored.
            SharedPreferencesUtils.commitInt(NOTIFY_VERSION, value)
        }

    /**
     * 消息中心页面刷新日期
     */
    var notifyRefreshDate: String
        get() = SharedPreferencesUtils.getString(NOTIFY_REFRESH_DATE, "")
        set(value) {
            // Stored as a plain string, with "" when unset.
            SharedPreferencesUtils.commitString(NOTIFY_REFRESH_DATE, value)
        }


    /**
     * The getter is renamed because isNeedMengGoodsDialog() is declared below. The setter of an
     * is-prefixed property would otherwise be named setNeedMengGoodsDialog, which clashes with the
     * function of that name.
     */
    @get:JvmName("isNeedMengGoodsDialogValue")
    @set:JvmName("isNeedMengGoodsDialogValue")
    var isNeedMengGoodsDialog: Boolean
        get() = SharedPreferencesUtils.getBoolean(RECORD_GOODS_DIALOG, true)
        set(value) {
            SharedPreferencesUtils.commitBoolean(RECORD_GOODS_DIALOG, value)
        }

    /**
     * 设置直播间广告配置
     */
    fun setLiveAdConfig(adCode: String, result: String) {
        // Reads the current value first and puts the new entry in front of it, with a '#' before
        // each entry. Example for one code: stored "" plus result "a" gives "#a"; then result "b"
        // gives "#b#a". Newest entries come first, and the string only grows.
        SharedPreferencesUtils.commitString(RECORD_LIVE_ADCODE + adCode, "#${result}${getLiveAdConfig(adCode)}")

    }

    /**
     * Returns "" for a code that has never been set. Each ad code has its own key.
     */
    fun getLiveAdConfig(adCode: String): String = SharedPreferencesUtils.getString(RECORD_LIVE_ADCODE + adCode, "")

    /**
     * 保存用户信息（*分隔）
     */
    fun setUserInfo(info: String) {
        // Stores the string as given, without checking for the '*' separator that getUserInfo
        // needs.
        SharedPreferencesUtils.commitString(RECORD_USER_INFO, info)
    }

    /**
     * Returns null when nothing is stored or the stored string has no '*'. Otherwise it splits on
     * every '*': "12*Tom*3" gives [12, Tom, 3], and "a*" gives [a, ""], because split keeps empty
     * parts.
     */
    fun getUserInfo(): List<String>? {
        val string = SharedPreferencesUtils.getString(RECORD_USER_INFO, "")
        if (string.isEmpty()) return null
        if (!string.contains("*")) return null
        return string.split("*")
    }

    /**
     * 记录展示过pk 额外榜单气泡
     */
    fun recordPkRankBubble() {
        // Only ever writes true. getPkRankBubble reads false until this runs.
        SharedPreferencesUtils.commitBoolean(RECORD_PK_RANK_BUBBLE, true)
    }

    /**
     * pk 额外榜单气泡状态
     */
    fun getPkRankBubble(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_PK_RANK_BUBBLE, false)
    }

    /**
     * 设置官方运营 id
     */
    fun setOfficialOperateID(oldResult: String, id: String) {
        // The caller must pass the current stored value as oldResult, usually from
        // getOfficialOperateID; otherwise earlier entries are lost. Example: userId 42, id "7" and
        // oldResult "#42_5" store "#42_7#42_5".
        val s = "${userId}_$id"
        SharedPreferencesUtils.commitString(RECORD_OFFICIAL_OPERATE_DIALOG_ID, "#$s$oldResult")
    }

    /**
     * 获取官方弹窗 id
     */
    fun getOfficialOperateID(): String {
        // Returns the whole '#'-joined history. Callers search it themselves for the entry they
        // need.
        return SharedPreferencesUtils.getString(RECORD_OFFICIAL_OPERATE_DIALOG_ID, "")
    }

    /**
     * 记录是否需要显示主题提示
     */
    @Deprecated("弃用")
    fun setNeedThemeGuide(need: Boolean) {
        // Writes the NEED_THEME_GUIDE key. getNeedThemeGuide reads it back with a default of true.
        SharedPreferencesUtils.commitBoolean(NEED_THEME_GUIDE, need)
    }

    @Deprecated("弃用")
    fun getNeedThemeGuide(): Boolean {
        return SharedPreferencesUtils.getBoolean(NEED_THEME_GUIDE, true)
    }

    /**
     * 设置 少青模式密码口令
     */
    fun setAdolescentPassword(password: String) {
        // Stored as given in plain preferences. An empty string is read back when no password has
        // been set.
        SharedPreferencesUtils.commitString(RECORD_ADOLESCENT_PASSWORD, password)
    }

    /**
     * 获取 少青模式密码
     */
    fun getAdolescentPassword(): String {
        return SharedPreferencesUtils.getString(RECORD_ADOLESCENT_PASSWORD, "")
    }

    /**
     *  设置 少青防沉迷记录
     */
    fun setAdolescentAddiction(isRecordTime: String) {
        // Despite the parameter name, the value is an arbitrary string stored as-is. The getter
        // returns "" when nothing is stored.
        SharedPreferencesUtils.commitString(RECORD_ADOLESCENT_ADDICTION, isRecordTime)
    }

    /**
     * 获取少青防沉迷记录
     */
    fun getAdolescentAddiction(): String {
        return SharedPreferencesUtils.getString(RECORD_ADOLESCENT_ADDICTION, "")
    }

    /**
     * 记录奖励通知状态
     */
    fun setMsgAwardInfo(oldResult: String, msgId: String, status: String) {
        // Builds "userId_msgId_status" and puts it in front of oldResult with '#' after the new
        // entry, the reverse of setOfficialOperateID. Example: userId 42, msgId "9", status "1",
        // old "" gives "42_9_1#"; a later call gives "42_10_0#42_9_1#".
        val s = "${userId}_${msgId}_$status"
        SharedPreferencesUtils.commitString(RECORD_MSG_AWARD, "$s#$oldResult")
    }

    /**
     * 获取奖励通知状态
     */
    fun getMsgAwardInfo(): String {
        return SharedPreferencesUtils.getString(RECORD_MSG_AWARD, "")
    }

    /**
     * 记录评价通知状态
     */
    fun setMsgEstimateInfo(oldResult: String, msgId: String, status: String) {
        // Same format and prepend rule as setMsgAwardInfo, under its own key. The caller supplies
        // the old value from getMsgEstimateInfo.
        val s = "${userId}_${msgId}_$status"
        SharedPreferencesUtils.commitString(RECORD_MSG_ESTIMATE, "$s#$oldResult")
    }

    /**
     * 获取评价通知状态
     */
    fun getMsgEstimateInfo(): String {
        return SharedPreferencesUtils.getString(RECORD_MSG_ESTIMATE, "")
    }

    /**
     * 记录用户已查看过到达新星榜的提示
     */
    fun recordWeekStarExplain(isShow: Boolean = false) {
        // The default argument is false, so calling it without arguments records that the
        // explanation was seen. The getter reads true (show it) until then.
        SharedPreferencesUtils.commitBoolean(RECORD_SHOW_WEEK_STAR_EXPLAIN, isShow)
    }

    /**
     * 获取是否需要显示新星榜的提示    true 显示新星榜说明
     */
    fun getWeekStarExplainStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_SHOW_WEEK_STAR_EXPLAIN, true)
    }

    /**
     * 记录用户已查看过送礼物到气泡的提示
     */
    fun recordGiftBubbleExplain(isShow: Boolean = false) {
        // A no-argument call stores false, which stops the gift-bubble explanation from showing
        // again.
        SharedPreferencesUtils.commitBoolean(RECORD_NEED_GIFT_BUBBLE_EXPLAIN, isShow)
    }

    /**
     * 获取是否需要显示送礼气泡的提示    true 显示送礼气泡说明
     */
    fun getGiftBubbleExplainStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_NEED_GIFT_BUBBLE_EXPLAIN, true)
    }

    /**
     * 记录用户已查看过排行榜引导
     */
    fun recordRankGuideExplain(isShow: Boolean = false) {
        // A no-argument call stores false. getRankGuideExplainStatus reads true until then.
        SharedPreferencesUtils.commitBoolean(RECORD_SHOW_RANK_GUIDE_EXPLAIN, isShow)
    }

    /**
     * 获取是否需要展示排行榜引导   true 显示排行榜引导
     */
    fun getRankGuideExplainStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_SHOW_RANK_GUIDE_EXPLAIN, true)
    }

    /**
     * 记录欢迎页面协议状态
     */
    fun recordNativePrivacyStatus(status: String) {
        // Stores the status string as given. getNativePrivacyStatus returns "" before the first
        // call.
        SharedPreferencesUtils.commitString(RECORD_WELCOME_PRIVACY, status)
    }

    fun getNativePrivacyStatus(): String {
        return SharedPreferencesUtils.getString(RECORD_WELCOME_PRIVACY, "")
    }

    /**
     * 登录界面记录
     */
    fun recordLoginCheckStatus(status: Boolean) {
        // Reads false until first recorded.
        SharedPreferencesUtils.commitBoolean(RECORD_LOGIN_STATUS, status)
    }

    fun getLoginCheckStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_LOGIN_STATUS, false)
    }

    /**
     * 记录红包通知状态
     */
    fun recordMsgRedPacketStatus(oldResult: String, redId: String, status: String) {
        // Builds "userId_redId_status#" in front of oldResult, the same layout as the message
        // award and estimate records.
        val temp = "${userId}_${redId}_$status"
        SharedPreferencesUtils.commitString(RECORD_MSG_RED_PACKET, "$temp#$oldResult")
    }

    /**
     * 获取红包通知状
     */
    fun getMsgRedPacketStatus(): String {
        return SharedPreferencesUtils.getString(RECORD_MSG_RED_PACKET, "")
    }

    /**
     * 记录主播主页气泡已显示状态
     */
    fun recordAnchorHomePageBubbleStatus(status: Boolean) {
        // The getter reads false until this stores true, following the pattern of every record/get
        // pair below.
        SharedPreferencesUtils.commitBoolean(RECORD_ANCHOR_HOME_LIVING_BUBBLE, status)
    }

    fun getAnchorHomePageBubbleStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_ANCHOR_HOME_LIVING_BUBBLE, false)
    }

    /**
     * 记录用户播放页引导（玩家页）
     */
    fun recordUserPlayerGuideStatus(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_USER_PLAYER_GUIDE, status)
    }

    fun getUserPlayerGuideStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_USER_PLAYER_GUIDE, false)
    }

    /**
     * 记录协议授权引导状态
     */
    fun recordOauthAgreementStatus(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_OAUTH_AGREEMENT_STATUS, status)
    }

    fun getOauthAgreementStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_OAUTH_AGREEMENT_STATUS, false)
    }

    /**
     * 记录埋宝‘功能引导状态
     */
    fun recordBuriedTreasureGuideStatus(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_BUTIRED_TREASURE_GUIDE, status)
    }

    fun getBuriedTreasureGuideStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_BUTIRED_TREASURE_GUIDE, false)
    }

    /**
     * 记录埋宝心跳气泡状态
     */
    fun recordBuriedTreasureBubbleStatus(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_BUTIRED_TREASURE_BUBBLE, status)
    }

    fun getBuriedTreasureBubbleStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_BUTIRED_TREASURE_BUBBLE, false)
    }

    /**
     * 记录抢宝引导状态
     */
    fun recordSnatchTreasureGuideStatus(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_SNATCH_TREASURE_GUIDE, status)
    }

    fun getSnatchTreasureGuideStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_SNATCH_TREASURE_GUIDE, false)
    }

    /**
     * 记录第一次申请定位权限
     */
    fun recordApplyPermissionStatus(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_APPLY_ADDRESS_PERMISSION, status)
    }

    fun getApplyPermissionStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_APPLY_ADDRESS_PERMISSION, false)
    }

    /**
     * 记录第一次申请定位权限时间
     */
    fun recordPermissionTime(time: Long) {
        // Stores a Long time. getApplyPermissionTime returns 0 when none was recorded.
        SharedPreferencesUtils.commitLong(RECORD_PERMISSION_TIME, time)
    }

    fun getApplyPermissionTime(): Long {
        return SharedPreferencesUtils.getLong(RECORD_PERMISSION_TIME, 0)
    }

    /**
     * 记录设备信息授权
     */
    fun recordEquipmentInformation(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_EQUIPMENT_INFORMATION, status)
    }

    fun getEquipmentInformation(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_EQUIPMENT_INFORMATION, false)
    }

    /**
     * 记录统计参数授权
     */
    fun recordStatisticalParameter(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_STATISTICAL_PARAMETER, status)
    }

    fun getStatisticalParameter(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_STATISTICAL_PARAMETER, false)
    }

    /**
     * 记录私信
     */
    fun recordPrivateChat(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_PRIVATE_CHAT, status)
    }

    fun getPrivateChat(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_PRIVATE_CHAT, false)
    }

    /**
     * 记录砸蛋版本
     */
    fun recordEggVersion(version: Int) {
        // Stored as an Int. getEggVersion returns 0 when no version has been recorded.
        SharedPreferencesUtils.commitInt(RECORD_EGG_VERSION, version)
    }

    fun getEggVersion(): Int {
        return SharedPreferencesUtils.getInt(RECORD_EGG_VERSION, 0)
    }

    /**
     * 记录融云key
     */
    fun recordRongKey(key: String) {
        // Stored as a plain string. getRongKey returns "" until set.
        SharedPreferencesUtils.commitString(RECORD_RONG_KEY, key)
    }

    fun getRongKey(): String {
        return SharedPreferencesUtils.getString(RECORD_RONG_KEY, "")
    }

    /**
     * 记录融云key的类型正式还是测试
     */
    fun recordRongKeyType(type: String) {
        SharedPreferencesUtils.commitString(RECORD_RONG_KEY_TYPE, type)
    }

    fun getRongKeyType(): String {
        return SharedPreferencesUtils.getString(RECORD_RONG_KEY_TYPE, "")
    }

    /**
     * 记录充值协议
     */
    fun recordRechargeAgreement(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_RECHARGE_AGREEMENT, status)
    }

    fun getRechargeAgreement(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_RECHARGE_AGREEMENT, false)
    }

    /**
     * 记录QQ登录协议
     */
    fun recordQQAgreement(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_QQ_AGREEMENT, status)
    }

    fun getQQAgreementStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_QQ_AGREEMENT, false)
    }

    /**
     * 记录是否显示过皇爵充值相关的文案提示
     */
    fun recordRoyalRecharge(status: Boolean) {
        SharedPreferencesUtils.commitBoolean(RECORD_ROYAL_RECHARGE, status)
    }

    fun getRoyalRechargeStatus(): Boolean {
        return SharedPreferencesUtils.getBoolean(RECORD_ROYAL_RECHARGE, false)
    }

    /** 是否是新用户 */
    @get:JvmName("isNewUserValue")
    @set:JvmName("isNewUserValue")
    var isNewUser: Boolean
        get() = SharedPreferencesUtils.getBoolean(New_User, false)
        set(value) {
            SharedPreferencesUtils.commitBoolean(New_User, value)
        }

    /**
     * 退出登录的重置
     */
    fun setLoginOut() {
        // Only writes false to recharged and award, whose defaults are true. Session fields and
        // the database row are left alone; deleteSession clears those.
        recharged = false
        award = false
    }

    @get:JvmName("loginStateValue")
    val loginState: Flowable<Boolean>
        get() {
            // Each emission of the session row maps to true only when the user is not a visitor
            // and the row is marked logged in. deleteSession's write with login set to false
            // therefore shows up here as false.
            return LingMengDatabase.getInstance().sessionDao()
                .getSession()
                .map {
                    it.userType != BusiConstant.UserType.visitor && it.isLogin
                }
        }

    /**
     * Uses exactly the same mapping as loginState. Each read of this property builds a new
     * Flowable.
     */
    @get:JvmName("loginStateInLoginFragmentValue")
    val loginStateInLoginFragment: Flowable<Boolean>
        get() {
            return LingMengDatabase.getInstance().sessionDao()
                .getSession()
                .map { session ->
                    session.userType != BusiConstant.UserType.visitor && session.isLogin
                }
        }

    /**
     * 当前的SessionId变化都会回调的
     */
    @get:JvmName("userChangeStateValue")
    val userChangeState: Flowable<com.veldalin.lingmeng.common.bean.beans.tables.NewSession>
        get() {
            // Passes the DAO's Flowable through unmapped, so subscribers receive every new session
            // row, including the logged-out row that deleteSession writes.
            return LingMengDatabase.getInstance().sessionDao().getSession()
        }


    /**
     * Updates the agreement flag on the in-memory session and, through saveSession, on the stored
     * row and in preferences. The default argument is true.
     */
    fun updateAgreeup(agree: Boolean = true) {

        // Returns immediately when the stored user is not registered, so neither memory nor the
        // database changes.
        if (!isRegUserNotCheckAgreeUp) {
            return
        }
        // Updated at once, so code on the calling thread sees the new flag before the asynchronous
        // save finishes.
        newSession?.let {
            it.setAgreeUp(agree)
        }
        val instance = LingMengDatabase.getInstance()
        // Because of subscribeOn this runs on an io thread. When there is no row it completes
        // without emitting, and saveSession is not called. Errors go to the empty handler.
        Observable.create<com.veldalin.lingmeng.common.bean.beans.tables.NewSession> {
            val singleSession = instance.sessionDao().getSingleSession()
            if (singleSession != null) {
                singleSession.setAgreeUp(agree)
                it.onNext(singleSession)
                it.onComplete()
            } else {
                it.onComplete()
            }
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ session ->
                saveSession(session)
            }, {
            })
    }


    fun saveSession(session: com.veldalin.lingmeng.common.bean.beans.tables.NewSession) {
        // Runs first, synchronously on the caller's thread, so preferences and newSession hold the
        // new session before the database write starts.
        setSession(session)
        // Replaces the single stored row on an io thread by deleting all rows and then inserting
        // one.
        Completable.fromAction {
            val instance = LingMengDatabase.getInstance()
            try {
                // The delete and insert share one transaction. If insert throws,
                // setTransactionSuccessful is skipped, and endTransaction in finally rolls the
                // delete back.
                instance.beginTransaction()
                instance.sessionDao().deleteSession()
                instance.sessionDao().insert(session)
                instance.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
                ULog.i("Planet 设置sessionId 3")
                // On failure the preferences that setSession just filled are wiped, so the app
                // ends up with empty preferences while the old row stays in the database.
                clearSession()
            } finally {
                instance.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                // An error that escapes the action body also clears the preference fields.
                it.printStackTrace()
                ULog.i("Planet 设置sessionId 4")
                clearSession()
            })
    }


    /**
     * A null session is ignored. Otherwise every session field is copied into its preference key,
     * the check flag in SessionManager is set, and the session is kept in newSession last.
     */
    private fun setSession(session: com.veldalin.lingmeng.common.bean.beans.tables.NewSession?) {
        if (session == null) {
            return
        }
        SessionManager.isCheckSession = true
        ULog.i("Planet 设置sessionId 1")
        sessionId = session.sessionId
        userId = session.userId
        rongImToken = session.imToken
        // True only when userType is present and differs from the visitor type, so a null userType
        // counts as not registered.
        isRegUser = if (session.userType != null) !session.userType.equals(BusiConstant.UserType.visitor)
                    else false
        // Booleans are stored as 1 or 0, matching the Int read by the private agreeUp getter.
        setAgreeUp(if (session.agreeUp) 1 else 0)
        nickName = session.nickname
        userType = session.userType
        picId = session.headPic
        pushPermis = session.hasPushPermis
        userLevel = session.userLevel
        royalLevel = session.royalLevel
        newSession = session
    }

    /**
     * Resets the same fields setSession writes, clears the phone-bind status and drops newSession.
     * AGREE_UP and the database row are not touched here.
     */
    internal fun clearSession() {
        ULog.i("Planet 设置sessionId 2")
        sessionId = ""
        userId = 0
        rongImToken = ""
        isRegUser = false
        nickName = ""
        userType = ""
        picId = ""
        pushPermis = ""
        userLevel = 0
        royalLevel = 0
        GlobalUtils.setBindPhoneStatus(false)
        newSession = null
    }


    /**
     * Reads the single row on an io thread, clears the preference fields, and writes the row back
     * with login set to false instead of deleting it. The callback and the common listener's
     * logout run on the main thread only when a row existed; with no row the stream just
     * completes.
     */
    fun deleteSession(callback: () -> Unit = {}) {
        val instance = LingMengDatabase.getInstance()
        Observable.create<com.veldalin.lingmeng.common.bean.beans.tables.NewSession> {
            val singleSession = instance.sessionDao().getSingleSession()
            if (singleSession != null) {
                it.onNext(singleSession)
                it.onComplete()
            } else {
                it.onComplete()
            }
        }.map { session ->
            try {
                ULog.i("Planet 设置sessionId 5")
                // Preferences are cleared before the transaction starts, so they end up empty even
                // if the database write fails.
                clearSession()
                instance.beginTransaction()
                // Keeps the row but marks it logged out, which loginState reports as false.
                session.setLogin(false)
                instance.sessionDao().insert(session)
                instance.setTransactionSuccessful()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                instance.endTransaction()
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Runs only after the row has been written back. The listener's logout is skipped
                // when getCommonListener returns null.
                callback.invoke()
                CommonInit.getInstance().getCommonListener()?.logout()
            }, {
            })
    }

    /**
     * 注销后 也要注销融云
     */
    fun loginOutSuccess(callback: () -> Unit) {
        // The RongIMClient status check runs inside deleteSession's callback, that is, on the main
        // thread after the row is marked logged out. If no session row exists, callback never
        // runs.
        deleteSession {
            val instance = RongIMClient.getInstance()
            if (instance.currentConnectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)
                // When connected, callback is handed to RongCloudManager.logout. Otherwise it runs
                // at once.
                RongCloudManager.logout(callback)
            else callback.invoke()
        }
    }

    // The callers read and write these in the getX()/setX() form as well.
    fun getUserId(): Int = userId
    /**
     * Writes the same USER_ID key as the userId property.
     */
    fun setUserId(value: Int) {
        userId = value
    }
    /**
     * Each of these one-line functions delegates to the property of the same name, so both forms
     * share one key and one default.
     */
    fun getIsRegUser(): Boolean = isRegUser
    fun getUserType(): String = userType
    fun getVideoFirstZanGuideStatus(): Boolean = videoFirstZanGuideStatus
    fun getSessionId(): String = sessionId
    fun getNewSession(): NewSession? = newSession
    fun getIsRegUserNotCheckAgreeUp(): Boolean = isRegUserNotCheckAgreeUp
    fun getVideoFirstRedPointStatus(): Long = videoFirstRedPointStatus
    fun getVideoFirstGestureGuideStatus(): Boolean = videoFirstGestureGuideStatus
    fun getTabVersion(): String = tabVersion
    fun setTabVersion(value: String) {
        tabVersion = value
    }
    fun getPushPermis(): String = pushPermis
    fun getPicId(): String = picId
    fun setPicId(value: String) {
        picId = value
    }
    fun getNeedShowIconFasnBadge(): Boolean = needShowIconFasnBadge
    fun setNeedShowIconFasnBadge(value: Boolean) {
        needShowIconFasnBadge = value
    }
    /**
     * Returns the property's Flowable, which is rebuilt on each call.
     */
    fun getLoginState(): Flowable<Boolean> = loginState
    fun getAdVersion(): String = adVersion
    fun setAdVersion(value: String) {
        adVersion = value
    }
    /**
     * Returns the DAO stream directly, exactly like userChangeState.
     */
    fun getUserChangeState(): Flowable<NewSession> = userChangeState
    fun getRongImToken(): String = rongImToken
    fun getNeedShowFlipCardDialog(): Boolean = needShowFlipCardDialog
    fun setNeedShowFlipCardDialog(value: Boolean) {
        needShowFlipCardDialog = value
    }
    fun getNeedPassSendGiftTips(): Boolean = needPassSendGiftTips
    fun setNeedPassSendGiftTips(value: Boolean) {
        needPassSendGiftTips = value
    }
    fun getLoginStateInLoginFragment(): Flowable<Boolean> = loginStateInLoginFragment
    /**
     * Possible only because the qqUse setter was given the JVM name qqUseValue.
     */
    fun setQQUse(value: Boolean) {
        qqUse = value
    }
    fun setForceLogin(value: Boolean) {
        forceLogin = value
    }
    fun setAlipayUse(value: Boolean) {
        alipayUse = value
    }
    fun setWeiXinUse(value: Boolean) {
        weiXinUse = value
    }
    fun setUrl(value: String) {
        url = value
    }
    fun setProduct(value: Int) {
        product = value
    }
    fun setNickName(value: String) {
        nickName = value
    }
    /**
     * Compiles as isNewUser() because the property's getter was renamed isNewUserValue. Otherwise
     * the two would share a JVM signature.
     */
    fun isNewUser(): Boolean = isNewUser
    fun setNewUser(value: Boolean) {
        isNewUser = value
    }
    fun isNeedMengGoodsDialog(): Boolean = isNeedMengGoodsDialog
    /**
     * Writes RECORD_GOODS_DIALOG through the property, whose setter was renamed to leave this name
     * free.
     */
    fun setNeedMengGoodsDialog(value: Boolean) {
        isNeedMengGoodsDialog = value
    }

    // And these, declared as getX(), in the property form.
    val adolescentPassword: String
        /**
         * Each property here wraps the matching getX() function. The JvmName on each getter stops
         * it from compiling to the same getX name as that function.
         */
        @JvmName("adolescentPasswordValue") get() = getAdolescentPassword()
    val anchorHomePageBubbleStatus: Boolean
        @JvmName("anchorHomePageBubbleStatusValue") get() = getAnchorHomePageBubbleStatus()
    val msgAwardInfo: String
        @JvmName("msgAwardInfoValue") get() = getMsgAwardInfo()
    val msgRedPacketStatus: String
        @JvmName("msgRedPacketStatusValue") get() = getMsgRedPacketStatus()
    val nativePrivacyStatus: String
        @JvmName("nativePrivacyStatusValue") get() = getNativePrivacyStatus()
    /**
     * A third name for the New_User key, next to isNewUser and isNewUser()/setNewUser.
     */
    var newUser: Boolean
        @JvmName("newUserValue") get() = isNewUser
        @JvmName("newUserValue") set(value) {
            isNewUser = value
        }

    /**
     * The user chose to keep playing videos over mobile data.
     */
    fun setMobileAgainContinuePlayingDialog(continuePlaying: Boolean) {
        // The key is written as a literal here instead of being declared with the others above,
        // and nothing in this object reads it back.
        SharedPreferencesUtils.commitBoolean("MOBILE_AGAIN_CONTINUE_PLAYING", continuePlaying)
    }

    /**
     * The start ads, kept on disk for the welcome screen (read there from BusiConstant.ADFILENAME).
     */
    fun setCusBannerData(banners: List<RoomBanner>) {
        // Copies the list into a new ArrayList and writes it as one object to the file named by
        // BusiConstant.ADFILENAME in the app's storage.
        FileUtils.writeObject(CommonInit.getInstance().getApp(), ArrayList(banners), BusiConstant.ADFILENAME)
    }

    fun clearBannerData() {
        // Deletes the same file that setCusBannerData writes.
        FileUtils.deleteObject(CommonInit.getInstance().getApp(), BusiConstant.ADFILENAME)
    }
}
