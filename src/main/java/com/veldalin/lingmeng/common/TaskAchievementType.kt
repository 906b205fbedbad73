package com.veldalin.lingmeng.common

/**
 * 任务成就相关key
 */
object TaskAchievementType {

    /**财富--充值*/
    const val Recharge = "Recharge"

    /**成长--亲密度*/
    const val Wealth = "Wealth"

    /**社交--关注*/
    const val Friends = "Friends"

    /**进阶--主播等级*/
    const val Rank = "Rank"

    /**收集--头像框*/
    const val Sign = "Sign"


    /**每日*/
    const val Active = "Active"

    /**...-每日累计*/
    const val Repeat = "Repeat"
    /**..-连续*/
    const val Combo = "Combo"

}
