package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *关于：周星排行
 */
data class WeekStarRankingInfo(
        //排行
        var ranking:String = "",
        //距上一名差值
        var  diffTop1:Long = 0,
        //赠送gift
        var  giftName:String = "",
        var  giftId:Int = 0
): Serializable
