/*
 * Serializable data class for chatRoomId, targetUserId, seconds and operateType, with numeric
 * fields defaulting to -1.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

data class ChatOperateForm(
        var chatRoomId: Long = -1,
        var targetUserId: Long = -1,
        var seconds: Long = -1,
        var operateType: String = ""
) : Serializable
