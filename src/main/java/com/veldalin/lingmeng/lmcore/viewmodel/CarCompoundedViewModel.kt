/*
 * Drives car-chip merging: carChip loads a CarCompoundInfo into result, and mergeCar marks that
 * same stored object as successful and republishes it, so carChip should succeed first. Both
 * requests show a toast on error and set finalStatus to true in their withFinalCall block.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.bean.beans.VoidResult
import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.CarCompoundInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class CarCompoundedViewModel : BaseViewModel() {
    val result by lazy {
        MutableLiveData<CarCompoundInfo>()
    }

    val finalStatus by lazy {
        MutableLiveData<Boolean>()
    }

    fun carChip() {
        Requests.create(UserService::class.java)
                .carChip().handleResponse(this.makeSubscriber<CarCompoundInfo> {
                    result.value=it

                }.ifError { error ->
                    if (error is ResponseError) {
                        // Business errors show the server's busiMessage, and any other throwable
                        // shows a fixed network message.
                        ToastUtils.show(error.busiMessage)
                    } else {
                        ToastUtils.show("网络异常，请稍后重试~!")
                    }

                }.withFinalCall {
                    finalStatus.value=true
                })
    }

    fun mergeCar() {
        Requests.create(UserService::class.java)
                .mergeCar().handleResponse(this.makeSubscriber<VoidResult> {
                    // If carChip has not delivered a value yet, the safe call skips this and null
                    // is republished.
                    result.value?.isSuccess=true
                // Reassigning the same instance makes LiveData notify observers again, so they see
                // the changed isSuccess flag.
                result.value=result.value
                }.ifError { error ->
                    if (error is ResponseError) {
                        ToastUtils.show(error.busiMessage)
                    } else {
                        ToastUtils.show("网络异常，请稍后重试~!")
                    }

                }.withFinalCall {
                    finalStatus.value=true
                })
    }
}
