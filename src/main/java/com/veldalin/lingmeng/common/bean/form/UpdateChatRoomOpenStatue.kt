package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 修改房间开放栏截止
 */
class UpdateChatRoomOpenStatue(
    /**
     * 是否公开 只有true/false
     */
    var open: String = "False",
    chatRoomId: String = ""
): ChatRoomIdForm(chatRoomId), Serializable
