/*
 * An ARouter provider contract with one call, weixinPay, which takes an Activity and a nullable
 * OrderInfo.
 */
package com.veldalin.lingmeng.common.interfaces.services

import android.app.Activity
import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.lingmeng.common.bean.beans.OrderInfo

/**
 * WeChat payment (route /lmapp/service/WeiXinPayService).
 */
interface WeiXinPayService : IProvider {
    fun weixinPay(activity: Activity, orderInfo: OrderInfo?)
}
