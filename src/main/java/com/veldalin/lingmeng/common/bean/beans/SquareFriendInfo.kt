package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 未读完美交友的象限类
 */
data class SquareFriendInfo(
        var anchorId: Int = 0,
        var headPic: String = "",
        var location: String = "",
        var anchorHeadPic: String = "",
        var userHeadPic: String = ""
) : Serializable
