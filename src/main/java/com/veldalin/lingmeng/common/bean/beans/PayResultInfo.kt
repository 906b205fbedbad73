/*
 * wxOrderInfo and oppoOrderInfo are nullable objects, while alipayOrderInfo is a string that
 * defaults to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 下单结果：contentString 不为空时走网页充值，否则按 payType 调起对应的支付
 */
class PayResultInfo : Serializable {
    var contentString: String = ""
    var payType: String = ""//AlipayApp、WXPayApp、OppoPay
    var orderNo: String? = null
    var alipayOrderInfo: String = ""
    var wxOrderInfo: OrderInfo? = null
    var oppoOrderInfo: OppoPayInfo? = null
}
