package com.veldalin.lingmeng.common.bean.beans

/**
 * 点击周星图标的信息：
 */

data class OnClickWeekStarInfo(

    var giftId: Long? = null,//礼物id
    var isLastWeek: Boolean? =null//是否是上周排行榜
)
