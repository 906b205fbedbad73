/*
 * Mutable record pairing anchor and user details with a level.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * Every parameter has a default, so no-argument construction works.
 */
data class PassRankBean(
    var anchorHeadPic: String = "",
    var anchorId: Int = 0,
    var anchorNickName: String = "",
    var level: Int = 0,
    var living: Boolean = false,
    var programId: Int = 0,
    var userHeadPic: String = "",
    var userId: Int = 0,
    var userNickName: String = ""
)
