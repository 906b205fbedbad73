package com.veldalin.lingmeng.common.bean.beans

/**
 *  最高记录
 */
data class PassBestRecord(
    var anchorHeadPic: String = "",
    var anchorId: Int = 0,
    var anchorNickName: String = "",
    var living: Boolean = false,//是否正在直播
    var keepTime: Long = 0L,
    var level: Int = 0,
    var passDate: String = "",
    var programId: Int = 0,
    var rank: Int = 0,
    var score: Long = 0,
    var userHeadPic: String = "",
    var userId: Int = 0,
    var userNickName: String = "",
    var breakMsg: String = ""
)
