package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.base.annoations.CompareMeta

import java.io.Serializable

/**
 * 房间（直播间、聊天室）中的一个用户。userId -1 marks a blank seat that pads the royal row.
 */
data class RoomUserInfo(
    @CompareMeta var userId: Int = -1,
    var nickname: String = "",
    var headPic: String = "",
    var userLevel: Int = 0,
    var royalLevel: Int = 0,
    var royalPic: String = "",
    var royalSmallPic: String = "",
    var badgesPic: MutableList<String> = mutableListOf()
) : Serializable
