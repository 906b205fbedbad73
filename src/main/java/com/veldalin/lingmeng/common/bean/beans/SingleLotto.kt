/*
 * Mutable, serializable record of one lotto: gift list, seconds left, join and award flags, and
 * log id.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleLotto(
    var awardContentList: MutableList<SingleLottoGift> = mutableListOf(),
    var awardLeftSeconds: Int = 0,
    var joined: Boolean = false,
    var logId: Long = 0,
    /** 是否已开奖 */
    var awarded: Boolean = false
) : Serializable
