/*
 * Plain class, so equality compares identity; three of its four fields are nullable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

class FreeGiftInfo(
    var numForEachTime: ArrayList<Int>? = null,
    var timesForToday: Int? = null,
    var totalCountForNow: Int? = null,
    var detailUrl: String = ""
)
