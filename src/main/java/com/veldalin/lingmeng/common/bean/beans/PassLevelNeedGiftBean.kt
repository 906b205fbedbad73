/*
 * Groups a level's required gifts with its cleared state, two times, a reset flag and nullable
 * reset-card info.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PassLevelNeedGiftBean(
    var gifts: List<PassGift> = listOf(),
    var level: Int = 0,
    var pass: Boolean = false,
    var passTime: Long = 0,
    var laveTime: Long = 0L,
    var reset: Boolean = false,
    //重置卡
    var carnetInfoVO: CarnetVO? = null

)
