/*
 * Forwards the send outcome, together with the message itself, to a two-argument callback.
 */
package com.veldalin.lingmeng.common.manager

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * 发送自定义消息回调
 */
class SendCustomMessageCallback(private val callback: (Boolean, Message) -> Unit) :
    IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
    }

    override fun onSuccess(message: Message?) {
        // A null message is dropped silently, so the callback never runs for it.
        if (message != null) {
            callback.invoke(true, message)
        }
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        if (message != null) {
            callback.invoke(false, message)
        }
    }
}
