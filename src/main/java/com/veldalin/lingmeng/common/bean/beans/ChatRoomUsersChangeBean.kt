/*
 * Holds a room's online count and month rank; the count alone may be null, and it defaults to
 * null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class ChatRoomUsersChangeBean(

    var chatRoomId: String = "", //房间号
    var chatRoomTotalCount:Int? = null, //房间在线人数
    var chatRoomMonthRank:String = ""
) : Serializable
