/*
 * Recharge order request; every field is set after construction, and the three nullable ones stay
 * null unless assigned.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 * 下单充值：payType 支付方式，tplId 充值档位，rechargeEntry 充值入口（BusiConstant.PayEntry）
 */
class PayForm : SessionForm() {
    var payType: String = ""
    var tplId: Int = 0
    var targetUserId: Long? = null
    var rechargeEntry: String = ""
    var programId: Int? = null
    var couponRecordId: Long? = null//使用的优惠券
}
