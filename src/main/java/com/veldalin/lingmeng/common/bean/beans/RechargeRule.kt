package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class RechargeRule : Serializable {
    //S:reduced 'amount - discount', D:discount 'amount * discount'
    var discountType: String = ""//AMOUNT
    /**
     * Read with discountType: for money 100, S with 30 gives 70, D with 0.8 gives 80.
     */
    var discountInfo: String = ""//价格 30或0.8(原价格的)
    var beans: String = ""//成为皇室 X个月
    var rcvBeans: String = ""//价格对应的魔豆
    var money: String = ""//价格
    var moneyValue:Int = 0
    var tplId: Int = 0
    var selected: Boolean = false
    var discountTag: String = ""
    //有效代金券数量
    var validCouponNum:Int = 0
}
