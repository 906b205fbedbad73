/*
 * Declares an ARouter-provided service that initializes an MSA SDK with a Context, exposes the
 * device OAID as a string, and returns the map from getHuaWeiMap.
 */
package com.veldalin.lingmeng.common.sdk.interfaces

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.lingmeng.common.sdk.service.IService

import java.util.HashMap

interface IMSAService: IProvider, IService {

    /**
     * 当前设备OAID
     */
    fun getOaid():String

    /**
     * MSA 初始化
     */
    fun initSDK(context: Context)

    /**
     * 华为 OAID
     */
    fun getHuaWeiMap():HashMap<String, String>

}
