package com.veldalin.lingmeng.common.bean.beans

/**
 * 英雄榜PK记录
 */
data class PkRankRecordInfo(
        var programId: Int = 0,// 节目id
        var isLiving: Boolean = false,// 是否在直播
        var nickname: String = "",// 昵称
        var headPic: String = "",// 头像
        var pkScore: Long = 0,// pk分
        var stageScore: String = "",// 赛段积分
        var pkDate: String = "",// PK日期
        var result: String = "",// 结果
        var anchorId: Int = 0,// 主播id
        var landlordId: Int? = null,// 房东id
        var thirdIsLiving: Boolean? = null,// 嘉宾是否在直播
        var thirdNickname: String? = null,// 嘉宾昵称
        var thirdProgramId: Int? = null,// 嘉宾节目id
        var thirdHeadPic: String? = null,// 嘉宾头像
        var thirdAnchorId: Int? = null// 嘉宾主播id
)
