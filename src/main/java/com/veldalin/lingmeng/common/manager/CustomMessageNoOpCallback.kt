/*
 * Does nothing with the send result and message it is handed.
 */
package com.veldalin.lingmeng.common.manager

import io.rong.imlib.model.Message

/**
 *  自定义消息通知实现
 */
internal object CustomMessageNoOpCallback : (Boolean, Message) -> Unit {
    override fun invoke(success: Boolean, msg: Message) {
    }
}
