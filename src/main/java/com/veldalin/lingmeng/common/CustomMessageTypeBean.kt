/*
 * Holds one guide message type key, written in lowercase with underscores.
 */
package com.veldalin.lingmeng.common

object CustomMessageTypeBean {
    /**
     * 和房间内的消息类型区分开
     */
    const val TYPE_MESSAGE_GUIDE = "type_message_guide"

}
