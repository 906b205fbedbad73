/*
 * Copies the order fields the server returned into a WeChat PayReq and sends it through the shared
 * API held by AppInitUtils.
 */
package com.veldalin.lingmeng.lmapp.service

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.tencent.mm.opensdk.modelpay.PayReq
import com.veldalin.lingmeng.common.bean.beans.OrderInfo
import com.veldalin.lingmeng.common.interfaces.services.WeiXinPayService
import com.veldalin.lingmeng.common.utils.ToastUtils
import com.veldalin.lingmeng.lmapp.app.AppInitUtils

/**
 * WeChat payment (PayOrderManager): hands the server's order to the WeChat app.
 */
@Route(path = "/lmapp/service/WeiXinPayService")
class WeiXinPayServiceImpl : WeiXinPayService {

    override fun init(context: Context?) {
    }

    override fun weixinPay(activity: Activity, orderInfo: OrderInfo?) {
        val api = AppInitUtils.wxApi
        // A null order returns silently, without the toast that a missing WeChat app gets.
        if (orderInfo == null) return
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.show("您还没有安装微信")
            return
        }
        // Each PayReq field is copied one-to-one from OrderInfo; sendReq only hands the request
        // over, and this method returns no payment result.
        api.sendReq(PayReq().apply {
            appId = orderInfo.appid
            partnerId = orderInfo.partnerid
            prepayId = orderInfo.prepayid
            nonceStr = orderInfo.noncestr
            packageValue = orderInfo.`package`
            timeStamp = orderInfo.timestamp
            sign = orderInfo.sign
        })
    }
}
