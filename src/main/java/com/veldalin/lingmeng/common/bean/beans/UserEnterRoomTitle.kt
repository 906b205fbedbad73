/*
 * The type nests itself: hotRankInfo is another UserEnterRoomTitle, null when absent.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 直播间顶部的榜单入口：title 为 WeekStar、ThisWeekRank、LastWeekRank 等；hotRankInfo 为本房间热度排名的入口
 */
class UserEnterRoomTitle : Serializable {
    var title: String = ""
    var hotRankInfo: UserEnterRoomTitle? = null
}
