package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *
 * @param dateStr 日期 dateStr
 * @param source 收益来源 source
 * @param beans  多少灵萌豆 beans
 */
data class SingleIncome(
    var dateStr: String = "",
    var source: String = "",
    var beans: String = ""
) : Serializable
