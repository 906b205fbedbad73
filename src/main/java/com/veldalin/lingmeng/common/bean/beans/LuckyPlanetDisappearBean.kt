package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.HashMap

/**
 * 红包消失 数据
 */
data class LuckyPlanetDisappearBean(
    var luckyPlanetTimeOut: String = "",
    var userId: Long = 0L,
    var luckyPlanetUserInfo: HashMap<String, LuckyPlanetDisappearSingleAward> = hashMapOf(),
) : Serializable
