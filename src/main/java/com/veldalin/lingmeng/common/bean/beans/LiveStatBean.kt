/*
 * Holds live statistics: duration text, a valid-day count and three SinglePublishStat periods,
 * each defaulting to a new instance.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class LiveStatBean(
        var liveDuration:String="",//直播时长，小时
        var liveValidDays:Int=0,//有效直播天数
        var lastStat: SinglePublishStat =SinglePublishStat(),//上次开播
        var weekStat:SinglePublishStat=SinglePublishStat(),//上周
        var monthStat:SinglePublishStat=SinglePublishStat()//本月
):Serializable
