/*
 * Pairs a gift list with an opening-time string, both empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleLottoAward(
    var awardContentList: MutableList<SingleLottoGift> = mutableListOf(),
    var openTimeStr: String = ""
) : Serializable
