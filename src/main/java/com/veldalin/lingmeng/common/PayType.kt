/*
 * String keys naming the in-app payment channel, one per value.
 */
package com.veldalin.lingmeng.common

object PayType {

    /**
     * 支付宝
     */
    const val AlipayApp = "AlipayApp"
    /**
     * 微信
     */
    const val WXPayApp = "WXPayApp"

    /**
     * oppo
     */
    const val OppoPay = "OppoPay"
}
