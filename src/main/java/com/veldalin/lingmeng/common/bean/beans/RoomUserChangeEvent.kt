package com.veldalin.lingmeng.common.bean.beans

/**
 * 在线人数变化事件
 */
data class RoomUserChangeEvent(var changes: List<UserInfoForLmRoom> = emptyList(),//需要改变的用户信息
                               var royalCount: Int = 0,
                               var visitCount: Int = 0,
                               var totalCount: Int = 0,
                               var programId: Int = 0,
                               var honorCount: Int = 0,//荣耀守护数量
                               var guardCount: Int = 0//守护数量
)
