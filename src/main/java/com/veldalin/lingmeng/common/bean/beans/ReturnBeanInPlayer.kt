/*
 * Serializable data holder pairing a deadline and two flags with a mutable list of ReturnGiftBean
 * items.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ReturnBeanInPlayer(
        var ttl: Long = 0,//截至时间
        var packDetailList: ArrayList<ReturnGiftBean> = arrayListOf(),
        var canReceive: Boolean = false,//是否可领取
        var firstLogin: Boolean = false//是否首次登陆
) : Serializable
