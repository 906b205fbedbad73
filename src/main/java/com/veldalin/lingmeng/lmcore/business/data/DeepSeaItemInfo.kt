/*
 * Plain mutable exchange entry that groups goods under a title and a type string; unlike
 * DeepSeaGoods, it is not Serializable.
 */
package com.veldalin.lingmeng.lmcore.business.data

/**
 * 深海兑换Coin
 **/
class DeepSeaItemInfo {
    //是否可兑换
    var canExchange:Boolean = false
    //兑换金币数量
    var exchangeCoin:Long = 0
    var title:String = ""
    var deepSeaType:String = ""
    var seaGoodsList:ArrayList<DeepSeaGoods> = arrayListOf()
}
