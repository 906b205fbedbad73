package com.veldalin.lingmeng.common.bean.beans

/**
 * 描述: 竞演排行榜顶部数据
 */
data class PassAnchorInfo(
    var difference: String = "",
    var anchorNickName: String = "",
    var anchorHeadPic: String = "",
    var userNickName: String = "",
    var userHeadPic: String = "",
    var level: Int = 0,//等级
    var hasNextLevel: Boolean = true,//是否有下一级
    var programId: Int = 0,
    var rank: Int = 0,
    var score: Long = 0,
    var topUser: Boolean = false// 是否是榜首用户
)
