package com.veldalin.lingmeng.common

/**
 * 气泡类型
 */
object PopConstants {
    /* 招新主播*/
    const val AnchorHeadPic = "AnchorHeadPic"
    /* 奖池中心*/
    const val GameEnter = "GameEnter"
    /* 奖池*/
    const val MoreEnter = "MoreEnter"
    /* 公屏发言*/
    const val PubSpeak = "PubSpeak"
    /* 夺宝气泡*/
    const val SnatchTreasure = "SnatchTreasure"
    /* 任务引导*/
    const val TaskGuide = "TaskGuide"
}
