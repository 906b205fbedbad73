/*
 * Mutable container of deep-sea goods lists; each list starts empty and is non-null, so callers
 * can read it without null checks.
 */
package com.veldalin.lingmeng.lmcore.business.data

/**
 * 深海抉择
 **/
class DeepSeaPacketInfo {
    var boxList: ArrayList<DeepSeaGoods> = arrayListOf()
    var keyList: ArrayList<DeepSeaGoods> = arrayListOf()

    /**
     * Three named groups each hold a goods list, a coin amount and an exchange flag, mirroring the
     * fields of one DeepSeaItemInfo.
     */
    var renzaoList : ArrayList<DeepSeaGoods> = arrayListOf()
    var renzaoCoin:Long = 0
    var renzaoExchange:Boolean = false
    var qimiaoList : ArrayList<DeepSeaGoods> = arrayListOf()
    var qimiaoCoin:Long = 0
    var qimiaoExchange:Boolean = false
    var shenmiList : ArrayList<DeepSeaGoods> = arrayListOf()
    var shenmiCoin:Long = 0
    var shenmiExchange:Boolean = false

    var boxAndkeys:ArrayList<DeepSeaGoods> = arrayListOf()

    /**
     * 深海兑换列表
     * */
    var deepSeaList:ArrayList<DeepSeaItemInfo> = arrayListOf()

}
