/*
 * Holds integer event codes for the event bus. They start at 100, and 103 is not used by any
 * constant.
 */
package com.veldalin.lingmeng.common

object EventBusCode {
    /**
     * mainActivity刷新用户信息
     */
    const val RefreshUserInfo = 100 //refreshUserInfo

    const val SubscribeChange = 101 //关注

    const val openPrivate = 102 //打开私聊

    /**
     * 刷新礼物
     */
    const val RefreshGift = 104
}
