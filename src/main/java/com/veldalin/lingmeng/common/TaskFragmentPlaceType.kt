package com.veldalin.lingmeng.common

/**
 * 任务页面所在位置
 */
object TaskFragmentPlaceType {
    /* 用户中心*/
    const val UserCenter = 1
    /* 直播间*/
    const val Live = 2
}
