package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 单个座驾（虫虫币购买，合成，座驾槽）
 */
data class CarAutoSingleChoose(
    var carName: String = "",
    var carPic: String = "",
    var level: Int = 0,
    var status: String = "",
    var sel: Boolean = false,
    var reason: String = ""
) : Serializable
