/*
 * Serializable recharge option identified by tplId, with a price field per unit and optional
 * discount text.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewMonthRechargeRule(
        //每天的豆价格 分
        var days: String = "",
        //价格 分
        var money: Int = 0,
        //价格 元
        var moneyValue: Float = 0F,
        var tplId: Int = 0,
        var discountInfo: String? = null
) : Serializable
