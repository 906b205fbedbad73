package com.veldalin.lingmeng.common.bean.beans

/**
 *需要跳转的 url 信息
 */
data class GoToUrl(
        var needLogin: Boolean = false,
        var url: String = ""
)
