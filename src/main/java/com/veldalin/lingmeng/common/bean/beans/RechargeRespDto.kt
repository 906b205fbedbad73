package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

class RechargeRespDto : Serializable {

    //关联的ID
    var userId: Int = 0
    var nickname = ""
    var payTypes = ""
    //服务提供商 customerUrl
    var customerUrl: String = ""
    /**
     * Balances are Long here, while RechargeRule keeps amounts as Strings.
     */
    var beans: Long = 0
    //魔币数量
    var mecoins: Long = 0
    /**
     * tplList and rule both hold RechargeRule items; rule may be null while tplList starts empty.
     */
    var tplList: ArrayList<RechargeRule> = arrayListOf()
    //有效代金券数量
    var couponNum: Int = 0
    //S:reduced 'amount - discount', D:discount 'amount * discount'
    var rule: ArrayList<RechargeRule>? = arrayListOf()
    //广告列表位置信息
    var adList: ArrayList<RechargeAdInfo>? = null
    //充值帮助链接地址
    var helpUrl: String? = null
    //成为皇室条件
    var royalCondition = ""
    /**
     * 用户渠道 1: 游客, 2: 手机 ,3: 真实
     */
    var userChannel: String = ""
}
