package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 周星榜顶部条目信息
 */
data class WeekStartHeadItemInfo(
        var nickname: String = "",
        var superStar: Boolean = false,
        var headPic: String = "",
        var giftPic: String = "",
        var giftId: Long = 0,
        var ranking: String = "",//名次
        var score: Long = 0,
        var isThisWeek: Boolean = false //是否本周
) : Serializable
