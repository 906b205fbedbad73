/*
 * Serializable data holder with two award-rank lists plus integer luck totals, thresholds and
 * remaining multiplier time, all defaulting to empty or zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class QueryOneByOneResult(
    //成员以及对应概率
    var normalRanks:List<SingleAwardRank> =  ArrayList(),
    //特殊道具气势以及对应概率
    var seniorRanks:List<SingleAwardRank> = ArrayList(),
    //该人总气势
    var luckTtl:Int = 0,
    //最大气势值
    var maxLuckTtl:Int = 0,
    //触发气势值
    var maxLuck:Int = 0,
    //现在气势值
    var nowLuck:Int = 0,
    //倍率剩余时间
    var doubleLeftTime:Int = 0
) : Serializable
