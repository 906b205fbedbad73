/*
 * Collects the string keys that tell chat and system message kinds apart, plus keys for reward
 * animation views and reward status values. Most values are strings, and the system message kinds
 * use numeric text such as "1" or "12". MSG_TYPE_SYSTEM_NORMAL is an Int 1, so it never equals the
 * String "1" in a comparison.
 */
package com.veldalin.lingmeng.common

/**
 * System message codes "1" to "12" each appear once, except "10", which no constant uses.
 */
object ChatMessageType {

    /**
     * 消息主题包裹的 Url 类型，直接 dispatch
     */
    const val TYPE_URL = "Url"

    /**
     * 消息主题包裹的 Report 类型，直接 dispatch
     */
    const val TYPE_REPORT = "report"

    /**
     * Friend-making message kinds; unlike the lowercase keys further down, these values are
     * written in capitalised words.
     */
    const val TYPE_TEXT_FIRST_RECHARGE_GUARD = "MakeFriendFirstRecharge"
    const val TYPE_TEXT_FRIEND_TASK = "MakeFriendTask"
    const val TYPE_TEXT_FRIEND_RELATION = "MakeFriendRelation"
    const val TYPE_TEXT_FRIEND_AWARD = "MakeFriendAward"

    /**
     * 系统消息礼物行为消息即搭讪
     */
    const val TYPE_MESSAGE_BEHAVIOR_TEXT="behavior_text"
    /**
     * These share the behavior_ prefix with behavior_text and give the video and recommend forms
     * of the same behavior message.
     */
    const val TYPE_MESSAGE_BEHAVIOR_VIDOE="behavior_video"
    const val TYPE_MESSAGE_BEHAVIOR_RECOMMEND="behavior_recommend"

    /**
     * 系统消息：系统消息
     */
    const val TYPE_MESSAGE_SYSTEM = "1"

    /**
     * 系统消息：营销消息
     */
    const val TYPE_MESSAGE_MARKETING = "2"

    /**
     * 系统消息：好友发言
     */
    const val TYPE_MESSAGE_FRIEND = "11"

    /**
     * 系统消息：运营消息（文字）
     */
    const val TYPE_MESSAGE_OPERATION_TEXT = "3"

    /**
     * 系统消息：运营消息（公告）
     */
    const val TYPE_MESSAGE_OPERATION_AWARD = "4"

    /**
     * 系统消息：运营消息（Push）
     */
    const val TYPE_MESSAGE_OPERATION_PUSH = "5"

    /**
     * 系统消息：运营消息（抽奖）
     */
    const val TYPE_MESSAGE_OPERATION_VIDOE = "6"

    /**
     * 系统消息：运营消息（礼包通知）
     */
    const val TYPE_MESSAGE_OPERATION_GIFT_BAG = "7"

    /**
     * 系统消息 ：红包消息
     */
    const val TYPE_MESSAGE_RED_PACKET = "9"

    /**
     * 系统消息：真心话评论
     */
    const val TYPE_MESSAGE_OPERATION_ESTIMATE = "8"

    /**
     * 无声明每日提醒
     */
    const val TYPE_MESSAGE_SYSTEM_SAFELY_REMIND = "12"

    /**
     * 系统消息：普通系统消息类型
     */
    const val MSG_TYPE_SYSTEM_NORMAL = 1


    /**
     * 欢迎动效消息
     */
    const val AWARD_RIGHT_VIEW = "award_right_view"      //右奖励动效
    /**
     * Keys for the parts of the reward animation; each value is its constant name in lowercase.
     */
    const val AWARD_BOTTOM_VIEW = "award_bottom_view"   //底部奖励
    const val AWARD_MIDDLE_VIEW = "award_middle_view"  //横幅
    const val AWARD_BG_VIEW = "award_bg_view"          //背景


    //消息状态值
    const val STATUS_MESSAGE_AWARD_CLICK = "click"//点击
    /**
     * Reward status values are single lowercase words; claimed, expired and unclaimed describe
     * where a reward ended up.
     */
    const val STATUS_MESSAGE_AWARD_COMMIT ="commit"//提交
    const val STATUS_MESSAGE_AWARD_CLAIMED="claimed"//领取
    const val STATUS_MESSAGE_AWARD_EXPIRED="expired"//已过期
    const val STATUS_MESSAGE_AWARD_UNCLAIMED="unclaimed"//未领取

}
