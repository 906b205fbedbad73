/*
 * Serializable record of one numbered bag item with its level, use status, beans and remaining
 * days.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class GoodNumber : Serializable {

    var bagId: Long = 0
    var prettyNum: Long = 0
    var prettyNumLevel: Int = 0
    var useStatus: Boolean = false
    var beans: String=""
    var surplusDay: String=""
}
