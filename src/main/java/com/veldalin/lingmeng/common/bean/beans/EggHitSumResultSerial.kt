package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 砸蛋结果的序列化
 */
open class EggHitSumResultSerial(
        var prizeBeans:Long = 0,//礼物总价值
        var prizeList: List<ArrayList<AwardGood>> = emptyList(),
        var beans:Long = 0,
        var playMusic:Boolean = false,
        var ticketList:List<EggTicket> = emptyList(),
        var bwlProcessInfo:BwlProcessInfo? = null,
        var profitIncr:String = "",
        var secretHitEgg:Boolean = false, //是否砸中了神秘蛋
        var secretTerritoryAward: MutableList<AwardGood>? = null//秘境奖励
): Serializable
