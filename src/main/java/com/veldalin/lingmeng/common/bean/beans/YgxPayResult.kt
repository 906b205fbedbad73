/*
 * Payment result in which isFirstRecharge is kept as a String, while the other flag is a Boolean.
 */
package com.veldalin.lingmeng.common.bean.beans

data class YgxPayResult(
        var isFirstRecharge: String = "",
        var isLittleBirdRecharge: Boolean = false
)
