package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *  productDesc	string	商品描述	直播钻石购买
amount	number	商户订单金额（分为单位）	1000
productName	string	商品名称	10直播钻石 - 10钻石
callbackUrl	string	回调地址

 *
 */

class OppoPayInfo : Serializable {
    var productDesc: String = ""
    /**
     * Amount in fen, stored as a String; "1000" means 10 yuan.
     */
    var amount: String = ""
    var callbackUrl: String = ""
    var productName: String = ""

}
