/*
 * Sends a use-royal-card request for a bag id and a good id and reports the outcome through two
 * LiveData. success holds true or false depending on whether the success block or the ifError
 * block ran, and final is set by the withFinalCall block.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.UseRoyalCardForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

class RoyalCardUserViewModel : BaseViewModel() {

    val success by lazy { MutableLiveData<Boolean>() }
    val final by lazy { MutableLiveData<Boolean>() }

    val service: UserService by lazy { Requests.create(UserService::class.java) }
    /**
     * Either id may be null; both are passed into UseRoyalCardForm as they are.
     */
    fun useRoyalCard(bagId: Int?, goodId: Int?) {
        val rep = service.useRoyalCard(UseRoyalCardForm(bagId, goodId))

        handleResponse(rep,
        makeSubscriber<VoidResult> {
            success.value = true
        }.ifError {
            success.value = false
        }.withFinalCall{
            final.value = true
        })
    }

}
