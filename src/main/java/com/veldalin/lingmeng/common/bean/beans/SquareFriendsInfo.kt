package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * 为您推荐  交友广场匹配ui实体
 */

data class SquareFriendsInfo(
        var anchorList: List<SquareFriendInfo> = ArrayList(),
        var matchTimes: Int = 0,//已匹配次数
        var matchingNum: Long = 0,//匹配中人数
        var todayRecharged: Boolean = false,//今天是否充值
        var userHeadPic: String = "",
        var matchTimesRulePic: String = "",//规则模块
        var matchBeans: String = "",//匹配开销
        var leftFreeTimes: String = "",
        var matchType: String = ""//匹配开销种类(匹配方式)

) : Serializable
