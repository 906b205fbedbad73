/*
 * FollowParams subclass whose data-class equality compares only its four constructor fields.
 */
package com.veldalin.lingmeng.common.bean.beans

data class LiveFollowBean(
    var coverPic: String = "",
    var onlineUserNum: Int = 0,
    var programId: Int = 0,
    var programName: String = ""
) : FollowParams()
