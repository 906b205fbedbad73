/*
 * Serializable result holding experience gained, awarded goods, prize count and flags.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BoxResult: Serializable {
    var addExpValue: Long = 0
    /**
     * Null rather than empty until assigned.
     */
    var awardGoods: List<AwardGood>? = null
    var prizeCount: Int = 0
    var playMusic:Boolean = false
    var deepSeaKey:AwardGood? = null
}
