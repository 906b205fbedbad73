/*
 * Holds a room's card count, keyed by a string room number.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class ChatRoomCardsChangeBean(
    var chatRoomId: String = "", //房间号
    var cardNum: Int = 0 //卡片数量
) : Serializable
