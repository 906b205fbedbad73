/*
 * Declares an ARouter-provided real-name verification service. initSDK and destroy bracket its
 * use, startActivitiy opens the verification page for a result under requestCode, and
 * getTokenAndStart begins verification, with outcomes going to the RealCallBack passed to
 * setRealCallback.
 */
package com.veldalin.lingmeng.common.sdk.interfaces

import android.app.Activity
import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.lingmeng.common.interfaces.RealCallBack
import com.veldalin.lingmeng.common.sdk.service.IService

interface IRealNameService: IProvider, IService {

    /**
     * 初始化
     */
    fun initSDK(context:Context)

    /**
     * 释放
     */
    fun destroy()

    /**
     * 跳转实名认证页
     */
    fun startActivitiy(activity: Activity,requestCode:Int,agreementCode:String,title:String,agreementContent:String)

    /**
     * 获取 验证信息
     */
    fun getTokenAndStart(activity: Activity)

    /**
     * 设置实名回调
     */
    fun setRealCallback(callback: RealCallBack)

}
