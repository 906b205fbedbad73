/*
 * Live-program summary for a followed entry, kept as a data class without Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

data class FollowBean(
    var coverPic: String = "",
    var isLiving: Boolean = false,
    var onlineUserNum: Int = 0,
    var programId: Int = 0,
    var isPcLive: Boolean = false,
    var programName: String = ""
)
