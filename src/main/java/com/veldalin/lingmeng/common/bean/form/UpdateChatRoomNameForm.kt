package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 修改房间名字
 */
class UpdateChatRoomNameForm(
    /**
     * 			房间名称
     */
    var roomName:String = "",
    chatRoomId:String = ""
):ChatRoomIdForm(chatRoomId), Serializable
