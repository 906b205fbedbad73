package com.veldalin.lingmeng.common.bean.beans

/**
 * Every field has a default, so Kotlin also generates a no-argument constructor.
 */
data class Intimate(
    var achieved: Boolean = false, //是否达成. true是, false否
    var achievedInfo: String = "",//	达成信息
    var fontColor: Boolean = false,//	信息字体true黄色, false 白色
    var intimateType: String = ""
) : Privilege()
