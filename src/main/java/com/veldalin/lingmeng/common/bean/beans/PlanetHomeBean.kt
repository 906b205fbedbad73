/*
 * recommend is a mode name string, while isLuckyMode is a separate flag; cpInfo may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 星球首页：推荐模式、CP、余额和规则、榜单地址
 */
class PlanetHomeBean {
    var recommend: String = ""//CasualMode 休闲模式
    var isLuckyMode: Boolean = false
    var cpInfo: CpInfo? = null
    var beans: Long = 0L
    var ruleUrl: String = ""
    var rankUrl: String = ""
}
