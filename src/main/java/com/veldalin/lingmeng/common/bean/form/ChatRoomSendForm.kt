/*
 * Serializable pair of content and a String chatRoomId, both defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

class ChatRoomSendForm(
    var content: String = "",
    var chatRoomId: String = ""
) : Serializable {
}
