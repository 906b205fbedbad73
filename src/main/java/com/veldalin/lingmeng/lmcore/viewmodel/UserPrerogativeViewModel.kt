/*
 * Queries a user's prerogative info and reports the outcome through LiveData. On success the data
 * is published. On failure an error flag is set and a toast is shown. finalStatus is set from the
 * final callback. dismiss and clickEvent are exposed for observers, but nothing in this class sets
 * them.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.PrerogativeItemInfo
import com.veldalin.lingmeng.common.bean.beans.UserPrerogativeInfo
import com.veldalin.lingmeng.common.bean.form.PrerogativeForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class UserPrerogativeViewModel : BaseViewModel() {
    val result: MutableLiveData<UserPrerogativeInfo> by lazy {
        MutableLiveData<UserPrerogativeInfo>()
    }

    val errorStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val finalStatus: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val dismiss: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    val clickEvent: MutableLiveData<PrerogativeItemInfo> by lazy {
        MutableLiveData<PrerogativeItemInfo>()
    }

    /**
     * A null userId is passed into PrerogativeForm unchanged. A ResponseError shows its business
     * message, and any other error shows a generic network message. finalStatus is set in the
     * final callback, which is registered after the success and error handlers.
     */
    fun queryPrerogative(userId: Int? = null) {
        val service = Requests.create(UserService::class.java)
        service.queryPrerogative(PrerogativeForm(userId)).handleResponse(makeSubscriber<UserPrerogativeInfo> { data ->
            result.value = data
        }.ifError {
            errorStatus.value = true
            if (it is ResponseError) {
                ToastUtils.show(it.busiMessage)
            } else {
                ToastUtils.show("网络出现了问题~")
            }
        }.withFinalCall {
            finalStatus.value = true
        })
    }
}
