package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 粉丝榜的一行。A row is either a room (programId) or a user (userId); two rows are equal when
 * they name the same room, or, having no room, the same user.
 */
class FansListInfo : UserFansInfo(), Serializable {
    var programId: Int = 0
    var userId: Int = 0
    var color: String = ""//亲密度颜色
    var increase: Boolean? = null//亲密度上升/下降，null 为不变
    var fansLevel: Int = 0
    var titlePic: String = ""
    var clockDays: Int = 0//打卡天数
    var superAnchorFramePic: String = ""//周星头像框
    var groupMember: Boolean = false
    var fansMember: String = ""
    var signActive: Boolean = false
    var groupName: String = ""

    override fun equals(other: Any?): Boolean {
        if (other !is FansListInfo) return false
        return if (programId != 0 || other.programId != 0) programId == other.programId else userId == other.userId
    }

    override fun hashCode(): Int = if (programId != 0) programId else userId
}
