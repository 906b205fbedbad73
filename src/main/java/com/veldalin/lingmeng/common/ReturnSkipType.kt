package com.veldalin.lingmeng.common

/**
 * 业务类型封装
 */
object ReturnSkipType {
    /*送礼物*/
    const val GiftList = "GiftList"
    /* 去充值*/
    const val TmpRoyal = "TmpRoyal"
    /* 签到任务*/
    const val MoeCoinTask = "MoeCoinTask"
}
