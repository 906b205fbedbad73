package com.veldalin.lingmeng.common.bean.beans

/**
 * 英雄榜PK记录集合
 */
data class PkRankRecordListInfo(
        var seasonName: String = "",// 赛季名称
        var seasonTime: String = "",// 赛季时间
        var pkList: ArrayList<PkRankRecordInfo> = arrayListOf(),
        var hasMore: Boolean = false,
        var isPull: Boolean = true
)
