/*
 * Routes a payment result to the matching checkout path. A non-empty contentString always wins and
 * opens a web page; otherwise payType selects Alipay, WeiXin or OPPO, and any other value does
 * nothing. The WeiXin and OPPO services are looked up through ARouter when the object is first
 * used. Both fields stay null when a lookup yields nothing of the expected type.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.bean.beans.PayResultInfo
import com.veldalin.lingmeng.common.interfaces.services.OppoPayService
import com.veldalin.lingmeng.common.interfaces.services.WeiXinPayService
import com.veldalin.lingmeng.common.utils.BusiConstant
import com.veldalin.lingmeng.lmcore.business.support.AliPayManager
import com.veldalin.lingmeng.lmcore.controllers.mainpage.PushWebActivity
import com.veldalin.lingmeng.lmcore.init.LingMengInit

/**
 * 用于充值之后调用不同第三方充值  (支付宝、微信、Oppo)
 */
object PayOrderManager {

    private var wxService: WeiXinPayService? = null
    /**
     * OPPO支付接口
     */
    private var mOppoService: OppoPayService? = null

    init {
        // navigation() may return null or an object of another type; in either case as? leaves
        // wxService null.
        var service = ARouter.getInstance().build("/lmapp/service/WeiXinPayService").navigation()
        wxService = (service as? WeiXinPayService)

        if ("".isNotEmpty()) {
            service = ARouter.getInstance().build("/oppopay/service/OppoPayManager").navigation()
            mOppoService = (service as? OppoPayService)
        }
    }

    fun callPay(pay: PayResultInfo, act: Activity) {
        if (pay.contentString.length > 0) {
            //有content,优先走网页充值
            val mString = pay.contentString
            val extra = Bundle()
            extra.putString(BusiConstant.PUSH_URL, mString)
            // The web page receives the URL under PUSH_URL plus a do-not-go-home flag set to true.
            extra.putBoolean(IntentParamKey.EXTRA_FLAG_DO_NOT_GO_HOME.name, true)
            val intent = Intent(act, PushWebActivity::class.java)
            intent.putExtras(extra)
            act.startActivity(intent)
        } else {
            when (pay.payType) {
                "AlipayApp" -> {
                    // Prefers the app's main activity when one is registered and falls back to the
                    // caller otherwise.
                    AliPayManager.payOrder(LingMengInit.getInstance().mainActivity ?: act, pay.alipayOrderInfo)
                }
                "WXPayApp" -> {
                    // With no resolved service, this call is skipped silently.
                    wxService?.weixinPay(act, pay.wxOrderInfo)
                }
                "OppoPay" -> {
                    val service = mOppoService
                    if (service != null) {
                        val payAppInfo = pay.oppoOrderInfo
                        val orderNo = pay.orderNo
                        // The service, order info and order number must all be non-null; otherwise
                        // nothing happens.
                        if (payAppInfo != null && orderNo != null) {
                            service.oppoPay(act, payAppInfo, orderNo)

                        }
                    }
                }

            }
        }

    }
}
