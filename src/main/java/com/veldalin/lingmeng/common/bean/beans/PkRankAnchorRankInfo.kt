/*
 * Holds one anchor's PK rank entry with profile, live status, score and stage; defaults let it be
 * built without arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PkRankAnchorRankInfo(
        var headPic:String = "",
        var isLiving :Boolean= false,//是否直播
        var nickname :String= "",//昵称
        var programId :Int= 0,
        var score :Long= 0L,
        var stageIcon :String= "",//阶段图标
        var stageLevel :Int= 0,//阶段等级
        var stageName :String= "",//阶段名
        var userId :Int= 0//主播id
)
