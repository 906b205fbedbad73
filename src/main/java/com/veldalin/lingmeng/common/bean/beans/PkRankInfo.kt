/*
 * Holds the current and next PK rank stage with their scores and a season-reset remark; every
 * field has a default.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * A zero diffScore marks the top stage, where nextStageLevel stays null.
 */
data class PkRankInfo(
        var currStageLevel :Int= 0,//当前阶段等级
        var currStageIcon :String= "",//当前阶段图标
        var currStageName :String= "",//当前阶段名
        var currStageScore :Long= 0,//当前阶段积分
        var nowScore :Long= 0,//当前积分
        var diffScore :Long= 0,//当前阶段升级到下阶段所需积分（为0时表明已经达到最高等级）
        var nextStageIcon :String= "",//下个阶段图标
        var nextStageLevel :Int?= null,//当前达到最高等级时无该字段，
        var nextStageName :String= "",//下个阶段名，最高等级时无该字段
        var nextStageScore :Long= 0,//下个阶段积分，
        var remark :String= ""//赛季结束时重置积分，如果是等级1，显示所有，否则显示：降低X个等级
)
