/*
 * Holds one box's awards, number, active values and status; numbers default to -1 and the award
 * list to null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleBox(
        var boxInfos:ArrayList<SingleAward>? = null,//奖励信息
        var boxId :Int = -1 ,//宝箱编号
        var needActiveValue : Int = -1, //需要的活跃值
        var achievedActiveValue : Int = -1,//达成的活跃值
        var status : String = ""//宝箱状态

):Serializable
