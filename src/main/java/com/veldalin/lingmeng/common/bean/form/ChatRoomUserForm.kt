/*
 * Extends SessionForm with a required Int chatRoomId and offset, neither reassignable.
 */
package com.veldalin.lingmeng.common.bean.form

class ChatRoomUserForm (
    val chatRoomId: Int,
    val offset: Int
) : SessionForm() {
}
