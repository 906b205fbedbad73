/*
 * Sends an anchor's accept or decline decision to the live-room service. On success it publishes
 * the decision through resultFlag, and if the anchor declined it also deletes the session.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AgreementResultForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.SessionUtils

class AnchorAgreementViewModel : BaseViewModel() {
    val resultFlag: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    fun optionAgreement(code: String, agree: Boolean) {
        // The decision travels as the capitalised string "True" or "False", not as a boolean.
        val applyAgreement = if (agree) "True" else "False"
        val form = AgreementResultForm(applyAgreement, code)
        handleResponse(Requests.create(LiveRoomService::class.java).anchorAgreement(form), makeSubscriber<VoidResult> {
            // This runs only when the request succeeds, so observers see true for an accepted
            // agreement and false for a declined one.
            resultFlag.value = agree
            // declining the agreement ends the current session
            if (!agree) {
                SessionUtils.deleteSession()
            }
        })
    }
}
