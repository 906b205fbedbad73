package com.veldalin.lingmeng.common

/**
 * 主题房宝箱的状态
 */
object ThemeTreasureStatus {
    /**未领取*/
    const val NotReceive = "NotReceive"
    /**未完成*/
    const val NotFinish = "NotFinish"
}
