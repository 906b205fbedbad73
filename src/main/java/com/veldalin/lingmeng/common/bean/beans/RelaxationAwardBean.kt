package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 萌灵星球领取奖励的结果
 */
data class RelaxationAwardBean(
        var dateStr: String = "",
        var moeCoins: Int = 0,
        var score: Long = 0,
        var energyCardTimes: Int = 0
) : Serializable
