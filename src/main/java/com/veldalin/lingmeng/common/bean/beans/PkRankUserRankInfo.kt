/*
 * rankInfo and rankPage are both nullable.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.bean.RootListLiveData

/**
 * PK 用户贡献榜：赛季、自己的排名和一页榜单。pull 标记这一页是否为刷新
 */
class PkRankUserRankInfo {
    var seasonName: String = ""
    var seasonTime: String = ""
    var rankInfo: PkRankUserInfo? = null
    var rankPage: RootListLiveData<PkRankUserInfo>? = null
    var pull: Boolean = false
    /**
     * Read-only alias of pull with no setter; assign pull to change it.
     */
    val isPull: Boolean
        get() = pull
}
