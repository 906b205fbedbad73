package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 幸运星球基础信息
 */
data class LuckyStartBean(
        /**云钻血量*/
        var luckyPlanetBlood: Long = 0L,
        var luckyPlanetTime: Long = 0L,
        /**在房间提示文案*/
        var releaseLuckyPlanetRoomText: String = "",
        /**在个人中心/钻石商城/背包提示文案*/
        var releaseLuckyPlanetUserText: String = ""
) : Serializable
