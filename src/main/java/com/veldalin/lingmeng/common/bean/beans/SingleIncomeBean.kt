package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * @param name  收益榜姓名
 * @param dateStr 日期
 * @param cash  奖金金额
 */
data class SingleIncomeBean(
    var name: String = "",
    var dateStr: String = "",
    var cash: String = ""
):Serializable
