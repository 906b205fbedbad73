package com.veldalin.lingmeng.common.bean.beans

/**
 * 警告事件
 */
data class WarningEvent(
    var reason: String = ""
)
