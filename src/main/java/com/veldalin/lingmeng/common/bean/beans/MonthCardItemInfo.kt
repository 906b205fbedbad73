/*
 * Describes one month card claim entry, used both for today's claim and for each claimed record.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class MonthCardItemInfo : Serializable {

    var timeStr : String = ""

    /**
     * 时间
     */
    var targetDate : String = ""

    /**
     * 领取金额
     */
    var beans : Long = 0L

    /**
     * Long like beans, defaulting to 0L.
     */
    var moeCoins : Long = 0L

    /**
     * 领取类型
     */
    var getType : String = ""

}
