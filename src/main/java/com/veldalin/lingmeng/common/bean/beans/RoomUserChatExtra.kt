/*
 * Mutable record of a room chat sender's identity, levels, badge and avatar images, name and text
 * colors, a nested target user object, display entries and a jump link.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * Defaults mark absent values: -1 for userId and anchorLevel, zero for royalLevel, userLevel and
 * msgType, empty strings and badge list, and null for targetUserObj and displayType, so readers of
 * those two must null-check.
 */
class RoomUserChatExtra (
                         var userId: Int = -1, var userAbcd: String = "", var nickname: String = ""
                         , var royalLevel: Int = 0//贵族等级
                         , var userLevel: Int = 0 // 用户自身等级
                         , var anchorLevel: Int = -1 //主播等级
                         , var badgesPic: MutableList<String> = mutableListOf()
                         , var nickcolor: String = ""
                         , var textColor: String = ""
                         , var senderId: String = ""
                         , var headerUrl: String = ""
                         , var targetUserObj: TargetUserObj? = null //实际扩展的对象(给自己发送的消息)
                         , var royalPic: String = ""
                         , var royalSmallPic: String = ""
                         , var msgType: Int = 0
                         , var displayType: MutableList<String>? = null //运营指定显示的入口
                         , var url: String = "" //动态位跳转链接
)
