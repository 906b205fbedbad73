package com.veldalin.lingmeng.common.bean.beans

/**
 * 会场场次信息
 */
data class ThemeProgramBean (
        var curSessionList: ThemeSessionList? = null,
        var nextSessionList: ThemeSessionList? = null,
        var sessionId: Int = 0
)
