package com.veldalin.lingmeng.common.interfaces.services;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The device id service (route /lmapp/service/ShuMeiService); Java, so that Kotlin callers read
 * the id as deviceId.
 */
public interface ShuMeiDeviceIdService extends IProvider {
    String getDeviceId();
}
