/*
 * Holds a gift's gained and needed counts, per-unit beans and picture.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PassGift(
    var gainCount: Int = 0,
    var giftId: Int = 0,
    var giftName: String = "",
    var needCount: Int = 0,
    var beans: Long = 0L, //单个battery数量
    var pic: String = ""
)
