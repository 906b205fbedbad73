/*
 * Serializable monthly recharge offer: a card-user flag, pay types text and an optional rule list.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewMonthRecharge(
        var cardUser: Boolean = false,
        var payTypes: String = "",
        var tplList: ArrayList<NewMonthRechargeRule>? = null
) : Serializable
