/*
 * Declares the contract for a one-click login service provided through ARouter. It covers SDK
 * setup and release, pre-login, showing the login view or a bind-phone dialog, and reporting
 * results through a JGuangCallBack. LingMengServiceImpl builds it from an ARouter path and caches
 * it by interface name.
 */
package com.veldalin.lingmeng.common.sdk.interfaces

import android.content.Context

import com.alibaba.android.arouter.facade.template.IProvider
import com.veldalin.lingmeng.common.interfaces.JGuangCallBack
import com.veldalin.lingmeng.common.sdk.service.IService

interface IJGuangService: IProvider, IService {

    fun setBindPhoneTag(tag: Boolean)

    fun getBindPhoneTag(): Boolean

    /**
     * 设置 极光回调
     */
    fun setJGuangCallback(callback: JGuangCallBack?)

    /**
     * 检查一键登录 权限
     */
    fun checkVerifyEnable(): Boolean

    /**
     * 页面销毁
     */
    fun dismissActivity()

    /**
     * 预登录
     */
    fun preLogin()

    /**
     * 显示弹框
     */
    fun showLoginView()

    /**
     * 绑定手机号
     */
    fun showBindPhoneDialog(content:String)

    /**
     *  初始化极光
     */
    fun initSDK(context: Context)

    /**
     * 极光初始化
     */
    fun isInitSuccess():Boolean

    /**
     * 释放极光
     */
    fun release()

    /**
     * 协议状态
     */
    fun agreementStatus(context:Context,isAgree:Boolean)

}
