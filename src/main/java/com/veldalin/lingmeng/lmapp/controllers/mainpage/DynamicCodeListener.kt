/*
 * Handles the open-dynamic-code message by posting a DynamicCodeEvent on the default EventBus,
 * carrying true and MainActivity's class. The VoidResult payload is never read.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.events.DynamicCodeEvent

import org.greenrobot.eventbus.EventBus

/**
 *@description  开通动态码业务
 */
internal class DynamicCodeListener : MessageProcessor.OpenDynamicCodeProcessor {
    override fun process(data: VoidResult) {
        //发送开通动态码事件
        EventBus.getDefault().post(DynamicCodeEvent(true, MainActivity::class.java))
    }
}
