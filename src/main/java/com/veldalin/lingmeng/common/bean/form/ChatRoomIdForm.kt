/*
 * Open, serializable base carrying a String chatRoomId that subclasses may override.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

open class ChatRoomIdForm(
    open var chatRoomId: String = ""
) : Serializable
