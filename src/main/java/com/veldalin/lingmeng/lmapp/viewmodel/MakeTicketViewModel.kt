/*
 * Submits an invoice application built from a name, phone and location, and reports the outcome
 * through LiveData. On success the success flag is set, and a failure that is not a ResponseError
 * shows a network toast. Both the withFinalCall block and the incomplete-input branch set
 * finalStatus.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import com.veldalin.lingmeng.common.bean.beans.VoidResult
import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.form.TicketForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class MakeTicketViewModel : BaseViewModel() {

    /**
     * 提交成功
     */
    val success: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * 提交结束之后触发
     */
    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun ticketCommit(name: String, phone: String, location: String) {
        // All three fields must be non-empty. Otherwise no request is sent: the incomplete-info
        // toast is shown and finalStatus ends the commit.
        if (name.isNotEmpty() && phone.isNotEmpty() && location.isNotEmpty()) {
            val observable =
                Requests.create(UserService::class.java).applyInvoice(TicketForm(name, phone, location))
            handleResponse(
                observable,
                makeSubscriber<VoidResult> {
                    // success is only ever set to true, so a failed request leaves it untouched
                    // and observers never receive false.
                    success.value = true
                }.ifError {
                    // A ResponseError gets no toast from this block, and no LiveData here reports
                    // it, so the attempt ends only through finalStatus.
                    if (it !is ResponseError)
                        ToastUtils.show("网络出现了问题~")
                }.withFinalCall {
                    finalStatus.value = true
                }
            )
        } else {
            ToastUtils.show("信息不全，请补全！")
            // Set directly because no request runs, so observers get the same end signal as after
            // a network call.
            finalStatus.value = true
        }
    }

}
