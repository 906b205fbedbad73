/*
 * Gift entry with name, picture and target count; strings default empty, count zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleLottoGift(
    var giftName: String = "",
    var giftPic: String = "",
    var targetCount: Int = 0
) : Serializable
