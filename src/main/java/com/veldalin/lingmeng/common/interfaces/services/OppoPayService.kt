/*
 * An ARouter provider contract: initSDK accepts a nullable Context, oppoPay takes an activity,
 * payment info and order number, and onExit takes an activity.
 */
package com.veldalin.lingmeng.common.interfaces.services

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.lingmeng.common.bean.beans.OppoPayInfo

/**
 * The OPPO store's payment (route /oppopay/service/OppoPayManager).
 */
interface OppoPayService : IProvider {
    fun initSDK(context: Context?)

    fun oppoPay(activity: Activity, payInfo: OppoPayInfo, orderNo: String)

    fun onExit(activity: Activity)
}
