/*
 * Wraps the account-deletion requests of UserService for a screen. Each method sends one request
 * through handleResponse and publishes the outcome into a LiveData field for the UI to observe.
 * Deletion results go to applySuccess or applyError, a passed phone check sets checkPhone to true,
 * and the random program query briefly sets getProgramId.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.DestroyAccountResult
import com.veldalin.lingmeng.common.bean.beans.RandomProgramInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.CheckPhoneForm
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

/**
 * 账号注销相关接口
 */
class DestroyAccountModel : BaseViewModel() {

    /**
     * Created on first use and then shared by all three request methods.
     */
    val userService: UserService by lazy {
        Requests.create(UserService::class.java)
    }
    //application成功
    val applySuccess: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    //application错误
    val applyError: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    //随机节目id
    val getProgramId: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    /**校验手机是否通过 */
    val checkPhone: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * 申请注销
     */
    fun destroyAccount() {
        val observable = userService.destroyAccount()
        handleResponse(observable, makeSubscriber<DestroyAccountResult> {
            applySuccess.value = it.message
        }.ifError {
            // Only a ResponseError with busiCode 4501, the same code passed to withSpecifiedCodes,
            // reaches applyError; other failures set no field here.
            if (it is ResponseError) {
                if (it.busiCode == 4501) {
                    applyError.value = it.busiMessage
                }
            }
        }.withSpecifiedCodes(4501))
    }

    /**
     * 校验绑定手机号是否正确
     */
    fun checkBindMobile(phone: String, code: String) {
        val observable = userService.checkBindMobile(CheckPhoneForm(phone, code))
        handleResponse(observable, makeSubscriber<VoidResult> {
            checkPhone.value = true
        }.ifError {
            // Failures are only shown as a toast; checkPhone is never set to false, so observers
            // only ever see success.
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            }
        })
    }

    /**
     * 随机获取一个节目id，结束后清空
     */
    fun queryRandomProgram() {
        val observable = userService.queryRandomProgram()
        handleResponse(observable, makeSubscriber<RandomProgramInfo> {
            getProgramId.value = it.programId
        }.withFinalCall {
            // Resets the id to null when the request ends so it does not linger; observers must
            // ignore null.
            getProgramId.value = null
        })
    }
}
