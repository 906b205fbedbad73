/*
 * Serializable mutable pair of a count value and its name.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SnatchTreasureCountItems : Serializable {
    var countValue: Int = 0
    var countName: String = ""
}
