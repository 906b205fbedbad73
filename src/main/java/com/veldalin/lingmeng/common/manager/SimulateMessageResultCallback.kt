/*
 * On success, hands the returned message to RongCloudManager.switchThread unless the conversation
 * type is GROUP, and ignores errors.
 */
package com.veldalin.lingmeng.common.manager

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message

/**
 *  模拟消息发送回调
 */
class SimulateMessageResultCallback(private val conversationType: Conversation.ConversationType?) :
    RongIMClient.ResultCallback<Message>() {
    override fun onSuccess(message: Message?) {
        // A null conversationType is not equal to GROUP, so the message is still passed on.
        if (message != null && conversationType != Conversation.ConversationType.GROUP) {
            RongCloudManager.switchThread(message)
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
    }
}
