/*
 * Relays a send result to a boolean callback, handing the message to RongCloudManager.switchThread
 * before notifying the caller, on success and on failure alike.
 */
package com.veldalin.lingmeng.common.manager

import com.veldalin.lingmeng.common.utils.JsonUtil

import io.rong.imlib.IRongCallback
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Message

/**
 * 切换线程-然后通知回调
 */
class SwitchThenNotifySendCallback(private val callback: (Boolean) -> Unit) :
    IRongCallback.ISendMessageCallback {
    override fun onAttached(message: Message?) {
    }

    override fun onSuccess(message: Message?) {
        RongCloudManager.logger.info("融云发送消息成功 ${RongCloudManager.getRealUserId(message?.targetId)} 当前的线程：${Thread.currentThread()}")
        // A success report with a null message reaches the caller as false.
        if (message != null) {
            RongCloudManager.switchThread(message)
            callback.invoke(true)
        } else {
            callback.invoke(false)
        }
    }

    override fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?) {
        //如果对象为空不进行切换了
        if (message != null) {
            // Unlike NotifyThenSwitchSendCallback, a failed message is still handed to
            // switchThread and is not deleted.
            RongCloudManager.switchThread(message)
        }
        RongCloudManager.logger.info("融云消息发送失败 ${errorCode!!.message} ${JsonUtil.seriazileAsString(message)}")
        RongCloudManager.handleErrorCode(errorCode, "sendMessage")
        callback.invoke(false)
    }
}
