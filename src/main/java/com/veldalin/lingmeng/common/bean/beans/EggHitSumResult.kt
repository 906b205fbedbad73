package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 晒结果
 *
 */
open class EggHitSumResult(
        var prizeBeans: Long = 0,
        var prizeList: List<ArrayList<AwardGood>> = emptyList(),//奖励奖品，暂时放在这
         open var beans: Long = 0,//当前剩余蛋面额
        //扩展数据
        var playMusic: Boolean = false,//扩展数据，决定是否立即播放音效
        var ticketList: List<EggTicket> = emptyList(),//蛋面额列表
        var bwlProcessInfo: BwlProcessInfo?=null  //刮刮卡流程
):Serializable{

}
