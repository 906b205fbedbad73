package com.veldalin.lingmeng.common.bean.form

/**
 * 心聊
 * @property fee 兑换数额
 * @property orderId 订单号
 */
class XinLiaoExchangeForm(
    /**
     * 兑换数额
     */
    var fee: Int = 0,
    /**
     * 订单号
     */
    var orderId: String = "",
    var openId: String = ""
)
