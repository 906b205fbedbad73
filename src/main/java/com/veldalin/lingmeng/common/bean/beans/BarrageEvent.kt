/*
 * Carries one barrage message with its sender's identity, levels, avatar and royal images, text,
 * and mystery flag.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * As a data class, equals and copy use all eleven constructor fields.
 */
data class BarrageEvent(
    //eventCode 用于聊天或礼物消息
    var eventCode: String = "",
    var userLevel: Int = 0,
    var royalLevel: Int = 0,
    var nickname: String = "",
    var userId: Int = 0,
    var headPic: String = "",
    var royalPic: String = "",
    var content: String = "",
    var anchorLevel: Int = 0,
    var mystery: Boolean = false,
    var royalDmLevel: Int = 0//超级弹幕等级
)
