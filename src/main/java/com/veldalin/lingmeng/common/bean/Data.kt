package com.veldalin.lingmeng.common.bean

import com.veldalin.lingmeng.common.bean.beans.HotRankingsResult

/**
 * The extData of a list page (RootListLiveData): what the page shows beside its rows. Each list
 * fills the fields of its own page.
 */
class Data {
    //粉丝团榜
    var headPic: String? = null
    var groupName: String? = null
    var sign: String? = null
    var member: Int = 0
    //热度榜：主播自己的排名
    var rankAnchor: HotRankingsResult? = null
    //人气值
    var total: Long? = null
    //粉丝回馈
    var fansLevel: Int? = null
    var gotTimes: Int? = null
    var leftTimes: String? = null
    //翻牌记录
    var totalCount: Int = 0
}
