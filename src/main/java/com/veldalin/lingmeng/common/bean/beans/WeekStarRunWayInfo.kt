package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 关于：周星跑道
 */
data class WeekStarRunWayInfo(
        //用户
        var user:WeekStarRunWayItemInfo? = null,
        //主播
        var anchor:WeekStarRunWayItemInfo? = null
):Serializable
