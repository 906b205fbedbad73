package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 关于：周星跑道项
 */
data class WeekStarRunWayItemInfo(
        //昵称
        var nickname:String = "",
        //头像
        var headPic:String = "",
        var isUser:Boolean = false
):Serializable
