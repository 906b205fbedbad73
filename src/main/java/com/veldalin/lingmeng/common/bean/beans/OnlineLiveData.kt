/*
 * Paged online users of a live room: passes RootListLiveData a new empty item list and adds royal
 * users, a royal level URL and a total count.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.RootListLiveData

/**
 * 直播间在线用户分页数据
 */
class OnlineLiveData<T>(isPull: Boolean = false, hasMore: Boolean = false, extDataJson: String? = null) : RootListLiveData<T>(isPull, ArrayList(), hasMore, extDataJson) {
    var royalUserList: List<T> = ArrayList()
    var royalLevelUrl = ""
    var onlineUserNum: Int = 0//在线总人数
}
