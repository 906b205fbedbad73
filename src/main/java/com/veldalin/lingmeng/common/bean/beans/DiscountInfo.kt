/*
 * Pairs a count kept as text with a newGet flag that starts false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class DiscountInfo(
        var count: String = "",
        var newGet: Boolean = false
) : Serializable
