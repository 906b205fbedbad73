/*
 * Holds one chat room's listing fields; every property has a default, so a no-argument instance is
 * possible.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ChatRoom(var headPic:String="",
    var needPwd:Boolean = false,
    var nickname:String = "",
    var roomId: Long = 0L,
    var roomName :String = "",
    var status :String ="Open",
    var userId:Int = 0,
    var royalSmallPic:String = ""
) :Serializable
