/*
 * Holds the event ID strings that must match the events defined in the Umeng backend. Most use the
 * UM_Event_ prefix, but some do not, such as StartAd, LoginPageClose, NewUserRandomRoom and the
 * MFV3 group. A value has to match its backend ID character for character, so renaming a constant
 * is harmless but editing its string stops the event from lining up with the backend.
 */
package com.veldalin.lingmeng.common.sdk.constant

/**
 * 对应友盟后台事件ID
 */
object DataEvents {
    // 直播间事件
    const val EVENT_LIVE_ROOM = "UM_Event_Room_Event"
    //关键行为
    const val EVENT_KEYBEHAVIOR = "UM_Event_Keybehavior"
    //启动
    const val EVENT_SPLASH = "StartAd"

    //注册
    const val EVENT_REG_SUCCEED = "UM_Event_Reg_Succeed"
    //登录
    const val EVENT_LOGIN_SUCCESSD = "UM_Event_Login_Succeed"

    //引导页关闭事件
    const val EVENT_GUIDE_CLOSE = "LoginPageClose"

    // 进入首页
    const val EVENT_HOME = "UM_Event_Home_Event"
    //转发分享
    const val EVENT_SHARE = "UM_Event_Share"

    //举报
    const val EVENT_REPORT = "UM_Event_Report"
    //聊天信息
    const val EVENT_CHAT = "UM_Event_Chat"

    //关注
    const val EVENT_FOLLOW = "UM_Event_Follow"
    //取消关注
    const val EVENT_UNFOLLOW = "UM_Event_Unfollow"

    //礼物打赏支出
    const val EVENT_GIFT_EXPEND = "UM_Event_Gift_Expend"
    /**
     * This event has no label; its value follows the same UM_Event_ pattern as the events around
     * it.
     */
    const val EVENT_RATE = "UM_Event_Rate"
    //认证点击
    const val EVENT_VERIFICATION_CLICK = "UM_Event_Verification_Click"

    //底部导航栏点击
    const val  EVENT_BOTTOMNAVI_CLICK="UM_Event_BottomNavi_Click"
    //顶部导航栏点击
    const val  EVENT_TOPNAVI_CLICK="UM_Event_TopNavi_Click"
    //统一事件
    const val  EVENT_UNIVERSAL="UM_Event_Universal_Event"

    //页面浏览
    const val EVENT_PAGE_VIEW = "UM_Event_Page_View"

    //搜索
    const val EVENT_SERACH = "UM_Event_Serach"

    //广告点击
    const val EVENT_AD_CLICK = "UM_Event_AD_Click"
    //广告曝光
    const val EVENT_AD_EXPOSURE = "UM_Event_AD_Exposure"

    /**
     * 一键获取新用户注册的直播间
     */
    const val EVENT_NEW_USER_RANDOM_ROOM = "NewUserRandomRoom"

    /**
     * The MFV3 events from here to the quick-message event are plain IDs without the UM_Event_
     * prefix.
     */
    const val EVENT_MFV3_MSG_CARD_CLICK = "MFV3MsgCardClick"

    const val EVENT_MFV3_REPLY = "MFV3Reply"

    const val EVENT_MFV3_STROLL = "MFV3Stroll"

    const val EVENT_MFV3HEART_FATE_CLICK = "MFV3HeartFateClick"

    const val EVENT_MFV3HEART_FATE_END = "MFV3HeartFateEnd"
    /**
     * 快捷消息点击上报事件
     */
    const val EVENT_QUICK_MESSAGE_CLICK = "MFV3QuickMsgClick"

    /**
     * 加币数量
     */
    const val EVENT_ADDCREDIT = "UM_Event_AddCredit"

}
