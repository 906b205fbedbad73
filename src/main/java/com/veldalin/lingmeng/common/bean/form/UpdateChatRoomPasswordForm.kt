package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 修改房间密码
 */
class UpdateChatRoomPasswordForm(
    /**
     * 			房间密码
     */
    var password:String = "",
    chatRoomId:String = ""
):ChatRoomIdForm(chatRoomId), Serializable
