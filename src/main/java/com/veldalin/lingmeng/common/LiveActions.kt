package com.veldalin.lingmeng.common

/**
 * 直播间接口展示弹窗
 */
object LiveActions {
    /**实名制*/
    const val ACTION_DIALOG_REALAUTH = "RealAuth"
    /**无对应弹窗*/
    const val ACTION_DIALOG_NONE = "None"

    //打开礼物面板
    const val ACTION_OPEN_GIFT_PANEL= "OpenGiftPanel"

    //打开守护弹窗
    const val ACTION_OPEN_GUARD = "OpenGuardPanel"

    //打开粉丝
    const val ACTION_OPEN_FANS = "OpenFansGroup"

    //打开运气☆转盘
    const val ACTION_OPEN_LUCKY_ROTATE = "OpenLuckyRotate"
}
