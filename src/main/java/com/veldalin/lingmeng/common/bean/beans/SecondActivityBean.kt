package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 二送活动数据
 */
data class SecondActivityBean(
        var awards: MutableList<SecondGiftBean> = arrayListOf(),
        var drawDiscount: Boolean = false,
        var hasBuy: Boolean = false,
        var money: Int = 0,
        var realMoney: Int = 0,
        var tplId: Int = 0
) : Serializable {

}
