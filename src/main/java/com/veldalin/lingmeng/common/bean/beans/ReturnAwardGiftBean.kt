package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 等级回馈
 */
data class ReturnAwardGiftBean(
        var name: String = "",
        var count: Int = 0,
        var pic: String = "",
        var useInfo: String = "",
        var boxType: String = ""
): Serializable
