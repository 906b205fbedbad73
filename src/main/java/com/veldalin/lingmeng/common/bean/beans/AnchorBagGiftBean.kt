package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *  礼物Bean
 */
data class AnchorBagGiftBean(
        var count: Int = 0,
        var expDate: String = "",
        var goodsId: Int = 0,
        var goodsName: String = "",
        var pic: String = "",
        var useInfo: String = "",
        var useAssist: String = "",
        var treasureBox: String = "" //主播 魔盒 id treasureBox 为空 或 ""  == 非主播 ，treasureBox非空 =主播背包，使用时要传id/
) : Serializable
