/*
 * Holds device and version fields; only deviceId is filled at construction, and the rest stay null
 * until assigned.
 */
package com.veldalin.lingmeng.common.bean.form

import com.veldalin.lingmeng.common.interfaces.services.ShuMeiDeviceIdService
import com.veldalin.lingmeng.common.manager.ProviderPoolManager

class FindNewsForm {

    constructor() {
        val p = ProviderPoolManager.getService("/lmapp/service/ShuMeiService")
        // Empty string when the service found is not a ShuMeiDeviceIdService or it returns a null
        // id, so deviceId is never null.
        deviceId = if (p is ShuMeiDeviceIdService) {
            p.getDeviceId() ?: ""
        } else {
            ""
        }
    }

    /**
     * 当前设备deviceId
     */
    var deviceId: String

    /**
     * 设备最新广告版本
     */
    var startAdsVersion: String? = null

    /**
     * 类目信息版本号
     */
    var homeCategoryVersion: String? = null

    /**
     * 新设备标识
     */
    var appFirstStart: Boolean? = null

    /**
     * APP隐私协议
     */
    var agreePrivacy: String? = null
}
