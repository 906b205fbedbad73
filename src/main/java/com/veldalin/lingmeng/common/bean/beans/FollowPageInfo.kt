/*
 * Inherits from FollowParams; programId is its one field marked with CompareMeta, and coverPic and
 * lastStopTime are the only fields that may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.base.annoations.CompareMeta

/**
 * 关注、守护、看过的直播间列表中的一项
 */
class FollowPageInfo : FollowParams() {
    @CompareMeta
    var programId: Int = 0
    var programName: String = ""
    var anchorLevel: Int = 0
    var anchorPic: String = ""
    var coverPic: String? = null
    var isLiving: Boolean = false
    var onlineUserNum: Int = 0
    var lastShowTime: String = ""
    var lastStopTime: String? = null
    var intimate: Long = 0L//亲密度
    var surplusDay: Int = 0//守护剩余天数
    var pushOpen: Boolean = false//开播提醒
}
