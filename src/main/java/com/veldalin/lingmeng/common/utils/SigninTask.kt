/*
 * Runs three server checks (sign-in status, monthly awards and privacy protocol) and queues a
 * dialog through OrderDialogManager when a result needs the user. Each check has its own flag, set
 * on subscription and cleared in both callbacks, so a call while that request is in flight is
 * logged and dropped.
 */
package com.veldalin.lingmeng.common.utils

import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.veldalin.lingmeng.common.IntentParamKey
import com.veldalin.lingmeng.common.base.BaseDialogFragment
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.form.CheckProtocolFoem
import com.veldalin.lingmeng.common.bean.form.SigninFrom
import com.veldalin.lingmeng.common.fragment.PrivacyAgreementFragment
import com.veldalin.lingmeng.common.manager.OrderDialogManager
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleWithResponse

/**
 * 签到请求 和 周年福利特殊请求
 */
class SigninTask{

    /**
     * Guards doCheck only; the welfare and protocol checks use their own flags below.
     */
    private var request = false
    private var mWefareRequest = false
    private var mArgeeRequest = false


    /**
     * 签到checker
     */
    fun doCheck() {
        if (request) {
            ULog.e("正在请求querySignIn接口 该次请求驳回!")
            return
        }
        Requests.create(UserService::class.java)
                .querySignIn(SigninFrom("Login"))
                .doOnSubscribe { request = true }
                .handleWithResponse({
                    // Cleared first so an exception while building the dialog does not leave the
                    // guard stuck.
                    request = false
                    //第一次询问 看否有签到提示
                    if (it.nowDayLoggedIn != true) {
                        //显示签到提示UI
                        val bundle = Bundle()
                        // Passes the whole response under signin_info for the dialog to read.
                        bundle.putSerializable("signin_info", it)
                        // The as? cast gives null when navigation does not return a
                        // BaseDialogFragment, and that null is handed to the manager as is.
                        val fragment = ARouter.getInstance().build("/lmcore/fragment/SigninDialogFragment").with(bundle).navigation() as? BaseDialogFragment
                        OrderDialogManager.addGlobalOrderDialog(fragment)
                    }
                }, {
                    // Reset on error too, otherwise every later doCheck would be rejected.
                    request = false
                    ULog.e("querySignIn 请求异常")
                })
    }


    /**
     * 周年庆检测弹窗
     */
    fun doWelfareCheck() {
        if (mWefareRequest){
            ULog.e("正在请求 findMonthAward 接口 该次请求驳回!")
            return
        }
        Requests
                .create(UserService::class.java)
                .findMonthAward()
                .doOnSubscribe { mWefareRequest = true }
                .handleWithResponse({
                    mWefareRequest = false
                    // An empty award list means nothing to claim, so no dialog is queued.
                    if (it.isEmpty())
                        return@handleWithResponse
                    //派发进入福利领取页面事件
                    val bundle = Bundle()
                    // Keys use the IntentParamKey enum names, e.g. LIST.name is the string "LIST".
                    bundle.putSerializable(IntentParamKey.LIST.name, it)
                    bundle.putString(IntentParamKey.TYPE.name, "type_welfare")
                    val fragment = ARouter.getInstance().build("/lmcore/fragment/NewMonthAwardDialogFragment").with(bundle).navigation() as? BaseDialogFragment
                    OrderDialogManager.addGlobalOrderDialog(fragment)
                }, {
                    it.printStackTrace()
                    mWefareRequest = false
                    ULog.e("findMonthAward 请求异常")
                })
    }


    /**
     * APP隐私相关协议检查
     */
    fun doPrivateArgeeCheck(){
        if (mArgeeRequest){
            ULog.e("正在请求 checkProtocol 接口 该次请求驳回!")
            return
        }
        Requests.create(UserService::class.java)
                .checkProtocol(CheckProtocolFoem("UserPrivacy"))
                .doOnSubscribe{mArgeeRequest = true}
                .handleWithResponse({it->
                    mArgeeRequest = false
                    // A true sign means the protocol is signed, so the session is updated and no
                    // dialog is shown; otherwise the agreement fragment gets the response as its
                    // arguments.
                    if (it.sign){
                        SessionUtils.updateAgreeup()
                    }else{
                        val fragment = PrivacyAgreementFragment.newInstance()
                        fragment.setArguments(it)
                        OrderDialogManager.addGlobalOrderDialog(fragment)
                    }
                }, {
                    it.printStackTrace()
                    mArgeeRequest = false
                    ULog.e("checkProtocol 请求异常")
                })
    }
}
