/*
 * Serializable form whose string fields default to null, while beans and moeCoins default to zero
 * as Long.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class MonthCardFrom(
        var getType: String? = null,
        var targetDate: String? = null,
        var beans: Long = 0,
        var moeCoins: Long = 0,
        var enterTime: String? = null
) : Serializable
