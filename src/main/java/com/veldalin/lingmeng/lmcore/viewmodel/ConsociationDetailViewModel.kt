/*
 * Queries and submits cooperation applications through UserService and exposes the results as
 * LiveData. queryApplyStatus posts the returned ConsociationInfo, or sets errorStatus if the
 * request fails. apply builds one ConsociationForm and sends it to businessApply, guildApply or
 * anchorApply, chosen by type. Both methods attach a final-call block that sets finalStatus to
 * true, so the view can end its loading state whether the request succeeds or fails.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.ConsociationInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.ConsociationForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class ConsociationDetailViewModel : BaseViewModel() {

    val applyStatus: MutableLiveData<ConsociationInfo> by lazy { MutableLiveData<ConsociationInfo>() }

    val success: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val errorStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val finalStatus: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    fun queryApplyStatus(type: String) {
        Requests.create(UserService::class.java)
            .queryApplyStatus(ConsociationForm(type)).handleResponse(
                makeSubscriber<ConsociationInfo> {
                    applyStatus.value = it
                }.ifError {
                    errorStatus.value = true
                }.withFinalCall {
                    finalStatus.value = true
                }
            )
    }

    /**
     * type must be "Business", "Guild" or "Anchor"; any other value sends no request, so
     * finalStatus is never set. company is used only for Business and photoList only for Anchor;
     * the other branches ignore them.
     */
    fun apply(type: String, name: String, phone: String, wechat: String, company: String? = null, replenish: String? = null, photoList: String? = null) {
        // One subscriber is built before the branch and shared by whichever of the three requests
        // is sent.
        val parser = this@ConsociationDetailViewModel.makeSubscriber<VoidResult> {
            ToastUtils.show("提交成功，正在审核，请耐心等待~！")
            success.value = true
        }.ifError {
            // Only failures that are not a ResponseError get the network toast; a ResponseError
            // produces no message from this block.
            if (it !is ResponseError) {
                ToastUtils.show(("网络出现了问题~"))
            }
        }.withFinalCall {
            finalStatus.value = true
        }
        // The first form argument is null rather than type, because the chosen endpoint already
        // sets the kind of application.
        val form = ConsociationForm(null, name, phone, wechat)
        // A null or empty replenish leaves description unset; for example, "" is skipped.
        if (replenish?.isNotEmpty() == true) {
            form.description = replenish
        }
        when (type) {
            "Business" -> {
                form.companyName = company
                Requests.create(UserService::class.java).businessApply(form).handleResponse(parser)
            }
            "Guild" -> {
                Requests.create(UserService::class.java).guildApply(form).handleResponse(parser)
            }
            "Anchor" -> {
                form.photoList = photoList
                Requests.create(UserService::class.java).anchorApply(form).handleResponse(parser)
            }
        }
    }
}
