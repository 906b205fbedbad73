package com.veldalin.lingmeng.common

/**
 * 宝箱的 ID
 */
object TaskBoxId {
    /*金宝箱*/
    const val Box7 = 7
    /* 钻石宝箱*/
    const val Box6 = 6
    /* 至尊宝箱*/
    const val Box5 = 5
}
