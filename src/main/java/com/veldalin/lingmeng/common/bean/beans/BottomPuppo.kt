package com.veldalin.lingmeng.common.bean.beans

/**
 * 其他的入口
 */
data class BottomPuppo(
        var adCode: String = "",
        var adTitle: String = "",
        var extJsonCfg: String? = null,
        var config: Any? = null
)
