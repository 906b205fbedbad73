package com.veldalin.lingmeng.common.bean.beans.alipay

/**
 * 支付宝支付结果（SDK 返回的 map）：resultStatus 9000 成功，5000 重复支付，6001 取消
 */
class AliPayResult(result: Map<String, String>) {
    val resultStatus: String? = result["resultStatus"]
}
