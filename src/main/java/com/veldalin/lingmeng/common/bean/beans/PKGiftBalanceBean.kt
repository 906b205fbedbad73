/*
 * Pairs a bean count, a Long starting at 0, with gift groups.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class PKGiftBalanceBean(
        var beans: Long = 0,
        var groupInfo: List<PKGiftBean> = arrayListOf()
) : Serializable
