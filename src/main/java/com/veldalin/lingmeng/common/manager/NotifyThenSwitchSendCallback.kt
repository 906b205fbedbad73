/*
 * Relays a send result to a boolean callback, notifying the caller first and only then passing a
 * successfully sent message to RongCloudManager.switchThread.
 */
package com.veldalin.lingmeng.common.manager

import com.veldalin.lingmeng.common.utils.ChatUtils
import com.veldalin.lingmeng.common.utils.JsonUtil

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 *  通知之后-切换线程回调
 */
class NotifyThenSwitchSendCallback(private val callback: (Boolean) -> Unit) :
    IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
    }

    override fun onSuccess(message: Message?) {
        // Logs the real user id derived from the target id, along with the thread the SDK invoked
        // this callback on.
        RongCloudManager.logger.info("融云发送消息成功 ${RongCloudManager.getRealUserId(message?.targetId)} 当前的线程：${Thread.currentThread()}")
        // The caller hears of success before switchThread runs, which is the reverse of the order
        // in SwitchThenNotifySendCallback.
        callback.invoke(true)
        if (message != null) {
            RongCloudManager.switchThread(message)
        }
    }

    /**
     * 发送失败还要清理数据库
     */
    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        callback.invoke(false)
        if (message != null) {
            // A failed message is deleted by its messageId before the failure is logged and passed
            // to handleErrorCode.
            ChatUtils.deleteSingleMessage(message.messageId)
        }
        RongCloudManager.logger.info("融云消息发送失败 ${errorCode!!.message} ${JsonUtil.seriazileAsString(message)}")
        RongCloudManager.handleErrorCode(errorCode, "sendMessage")
    }
}
