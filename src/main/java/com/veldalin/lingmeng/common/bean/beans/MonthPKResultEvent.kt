package com.veldalin.lingmeng.common.bean.beans

/**
 * 月PK 结果
 */
class MonthPKResultEvent(
        var top: String? = "",
        var type: String? = ""
)
