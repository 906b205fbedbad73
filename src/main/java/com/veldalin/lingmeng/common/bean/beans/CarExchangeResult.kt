package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *    "exchange":{
"aboutBeans":100,
"exchangeRecord":[
"蜜蜂飞来了"
],
"myCarBgPic":"img",
"myCarLevel":1,
"myCarLevelUpText":"还需40豆子拥有新车",
"prods":[]
}


 */


data class CarExchangeResult(
        //升级需要的豆子数量
        var aboutBeans: Long = 0,
        //兑换记录
        var exchangeRecord: ArrayList<String>? = null,
        //兑换车的背景图片
        var myCarBgPic: String = "",
        //兑换车的名字
        var exchangeCarName: String = "",
        //车的等级
        var myCarLevel: Int = 0,
        //升级的提示
        var myCarLevelUpText: String = "",
        var prods: ArrayList<CarExchangeGood>? = null
) : Serializable {
}
