/*
 * Handles the YGX pay success message by posting a PayResultEvent named YGX_PAY_SUCCESS on the
 * default EventBus. The result data itself is never read.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.common.basic.function.common.MessageProcessor
import com.veldalin.lingmeng.common.bean.beans.YgxPayResult
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.utils.BusiConstant

import org.greenrobot.eventbus.EventBus

internal class YgxPaySuccessListener : MessageProcessor.YGXPaySuccessProcessor {
    override fun process(data: YgxPayResult) {
        EventBus.getDefault().post(PayResultEvent(BusiConstant.PayResult.YGX_PAY_SUCCESS.name))
    }
}
