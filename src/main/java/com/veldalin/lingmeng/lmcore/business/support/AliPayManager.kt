/*
 * Starts an Alipay payment on a background thread and turns its outcome into app-wide events.
 * payOrder marks the session as using Alipay, runs the blocking PayTask.payV2 call off the main
 * thread, and posts the returned map to a Handler. The Handler maps the status code to a success
 * event or a PayResultEvent, then clears the session flag. The flag is set before the thread
 * starts and is cleared only when a result map arrives.
 */
package com.veldalin.lingmeng.lmcore.business.support

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.veldalin.lingmeng.common.bean.beans.alipay.AliPayResult
import com.veldalin.lingmeng.common.bean.events.PayResultEvent
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.common.utils.MixedUtils
import com.veldalin.lingmeng.common.utils.SessionUtils
import com.veldalin.lingmeng.common.utils.ULog

import org.greenrobot.eventbus.EventBus

object AliPayManager {
    private const val SDK_PAY_FLAG = 1
    private const val SDK_AUTH_FLAG = 2


    /**
     * Built with the no-argument Handler constructor, so it runs handleMessage on the looper of
     * whichever thread first touches AliPayManager. Results land on the main thread only if that
     * first access happens there.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // Any obj that is not a map is silently ignored, and the Alipay session flag then
            // stays set.
            val map = msg.obj as? Map<String, String>
            if (map != null) {
                // 支付结果
                val payResult = AliPayResult(map)
                val resultStatus = payResult.resultStatus
                // resultStatus 为“9000”代表支付成功
                ULog.i("DXC  resultStatus = $resultStatus,obj = ${msg.obj}")

                if (TextUtils.equals(resultStatus, "9000")) {
                    MixedUtils.sendPaySuccessEvent()
                } else if (TextUtils.equals(resultStatus, "5000")) {
                    // 订单重复支付
                    EventBus.getDefault().post(PayResultEvent(BusiConstant.PayResult.ALIPAY_REPETITION.name))
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 取消支付
                    EventBus.getDefault().post(PayResultEvent(BusiConstant.PayResult.ALIPAY_CACEL.name))
                } else {
                    // 其他失败
                    EventBus.getDefault().post(PayResultEvent(BusiConstant.PayResult.ALIPAY_FAIL.name))
                }
                // Cleared after every branch, once its event has been posted.
                SessionUtils.setAlipayUse(false)
            }
        }
    }

    fun payOrder(activity: Activity, orderInfo: String) {

        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // Blocks this worker thread until the Alipay flow returns its result map, which is why
            // payOrder never calls it directly.
            val result = alipay.payV2(orderInfo, true)
            val msg = Message()
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        SessionUtils.setAlipayUse(true)
        // 在子线程中发起支付
        Thread(payRunnable).start()
    }
}
