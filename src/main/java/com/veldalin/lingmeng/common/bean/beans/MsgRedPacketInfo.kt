/*
 * Holds one red packet message's fields in a Serializable data class, with every field defaulted,
 * so an empty instance can be built.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * giftList defaults to null rather than an empty list, so readers must null-check it.
 */
data class MsgRedPacketInfo(
        var redId: Int = 0,
        var nickname: String = "",
        var title: String = "",
        var beans: String = "",
        var status: String = "",
        var sendUserId: String = "",
        var targetId: String = "",
        var giftList: ArrayList<RedPacketGiftInfo>? = null,//礼物列表
        var headPic: String = "",
        var isReceived: Boolean = false//是否已领取
) : Serializable
