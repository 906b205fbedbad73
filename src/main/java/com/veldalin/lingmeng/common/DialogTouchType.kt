/*
 * Lists the string targets that a dialog's touch action can lead to, such as coupons, recharge,
 * the month card or a web address. The Url value is the same string as ChatMessageType.TYPE_URL.
 */
package com.veldalin.lingmeng.common

object DialogTouchType {
    /**
     * 优惠券
     */
    const val TOUCH_COUPON = "Coupon"
    /**
     * 折扣
     */
    const val TOUCH_DISCOUNT = "Discount"
    /**
     * 家族房间
     */
    const val TOUCH_ROOM = "Room"
    /**
     * 皇家
     */
    const val TOUCH_ROYAL = "Royal"
    /**
     * 充值界面
     */
    const val TOUCH_RECHARGE = "Recharge"
    /**
     * 月卡界面
     */
    const val TOUCH_MONTH_CARD = "MonthCard"
    /**
     * 邀请好友
     */
    const val TOUCH_INVITE_FRIENDS = "InviteFriends"
    /**
     * 我的卡包
     */
    const val TOUCH_MY_CARD = "MyCar"
    /**
     * 我的徽章
     */
    const val TOUCH_MY_BADGE = "MyBadge"
    /**
     * 跳转网页地址
     */
    const val TOUCH_URL = "Url"
}
