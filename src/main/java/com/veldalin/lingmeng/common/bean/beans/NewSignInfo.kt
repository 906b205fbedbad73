/*
 * Serializable sign-in state: Boolean flags, a Long poolBeans starting at zero, and string fields
 * that default to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class NewSignInfo : Serializable {
    var drawChance: Boolean = false
    var poolBeans: Long = 0
    var todaySigned: Boolean = false
    var notifyStatus: String = ""
    var date: String = ""
    var beans: String = ""
}
