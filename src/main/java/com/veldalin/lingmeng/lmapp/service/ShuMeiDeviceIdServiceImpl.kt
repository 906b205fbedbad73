/*
 * Exposes the SmAntiFraud device identifier through the ShuMeiDeviceIdService interface, and
 * registers it with ARouter under a route path so callers can look it up by that path.
 */
package com.veldalin.lingmeng.lmapp.service

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context

import com.ishumei.smantifraud.SmAntiFraud
import com.veldalin.lingmeng.common.interfaces.services.ShuMeiDeviceIdService

@Route(path = "/lmapp/service/ShuMeiService")
class ShuMeiDeviceIdServiceImpl : ShuMeiDeviceIdService {


    override fun init(context: Context) {
    }

    override fun getDeviceId(): String {
        // A null identifier from the SDK becomes an empty string, so callers never receive null.
        return SmAntiFraud.getDeviceId() ?: ""
    }
}
