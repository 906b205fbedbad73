package com.veldalin.lingmeng.common.bean.beans

/**
 *  prepayid 	true 	string 	微信生成的预支付会话标识，用于后续接口调用中使用，该值有效期为2小时
noncestr 	true 	string 	随机字符串，不长于32位
sign 	true 	string 	签名
timestamp 	true 	string 	时间戳，请见接口规则-参数规定
 */

class OrderInfo {

    var appid = ""

    var partnerid = ""

    var prepayid = ""

    var noncestr = ""

    /**
     * Backticks are required because package is a Kotlin keyword.
     */
    var `package` = ""

    var timestamp = ""

    var sign = ""


}
