/*
 * Handles errors from a subscribe or unsubscribe request. It shows a generic network toast unless
 * the error is a ResponseError, and in every case it then posts a SubscribeChange event. That
 * event carries the program id, the requested direction and true as its third argument, which
 * marks the failure.
 */
package com.veldalin.lingmeng.common.sdk.impl

import com.veldalin.lingmeng.common.EventBusCode
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.events.EventAction
import com.veldalin.lingmeng.common.bean.events.SubscribeEvent
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.utils.ToastUtils

import org.greenrobot.eventbus.EventBus

internal class SubscribeErrorConsumer<T>(
        private val programId: Int,
        /** 是否是订阅标志位 */
        private val isSubscribe: Boolean
) : FunctionsAndActions.Consumer<Throwable> {

    override fun consume(t: Throwable) {
        if (t !is ResponseError) {
            ToastUtils.show("网络出现了问题~")
        }
        //订阅失败事件
        EventBus.getDefault()
                .post(EventAction(EventBusCode.SubscribeChange, SubscribeEvent(programId, isSubscribe, true)))

    }

}
