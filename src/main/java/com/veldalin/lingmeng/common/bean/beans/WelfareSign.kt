/*
 * Data class holding one todaySigned flag, false by default; unlike its neighbours it is not
 * Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

data class WelfareSign(
        var todaySigned: Boolean = false
)
