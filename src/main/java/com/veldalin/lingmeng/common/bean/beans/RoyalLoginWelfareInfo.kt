/*
 * A royal level, a Long bean amount and the page url, all non-null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 贵族登录福利的推送
 */
class RoyalLoginWelfareInfo : Serializable {
    var royalLevel: Int = 0
    var beans: Long = 0L
    var url: String = ""//福利页
}
