/*
 * Wraps one group's gift list, empty by default, for PKGiftBalanceBean.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class PKGiftBean(
        var gifts: List<LiveGiftDto> = arrayListOf()
) : Serializable
