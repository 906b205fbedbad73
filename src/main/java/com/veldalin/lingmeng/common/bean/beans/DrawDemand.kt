package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Serializable, as LottoDetail serializes its drawDemandList elements; defaults on every field give
 * a no-argument constructor.
 */
data class DrawDemand(
        var demandType: String = "",//参与条件
        var giftName: String = "",
        var giftNum: Int = 0,
        var demandValue: String = ""//输入的内容
) : Serializable
