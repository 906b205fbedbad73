package com.veldalin.lingmeng.common.bean.beans

/**
 * 消息通道设置
 */
data class PushSet(
        var code: String = "",
        var name: String = "",
        var open: Boolean = false,
        var forward: Boolean = false//是否为厂方推送通道
)
