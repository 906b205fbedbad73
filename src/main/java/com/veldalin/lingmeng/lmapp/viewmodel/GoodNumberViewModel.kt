/*
 * Loads the user's GoodNumber list from UserService and reports the outcome through LiveData
 * fields the UI observes: refreshData gets the list on success, refreshErrorStats is set to true
 * on failure, and finalState is set in the final-call callback. isEmployNumber sends either an
 * employ or an unemploy request for one bagId. On success it runs queryUserGoodNumbers again so
 * the list shows the change. On failure it shows a toast and sets employNumberErrorStats.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.GoodNumber
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.NumberResultFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class GoodNumberViewModel : BaseViewModel() {


    //刷新数据成功标志
    val refreshData by lazy {
        MutableLiveData<ArrayList<GoodNumber>>()
    }
    //刷新数据失败标志
    val refreshErrorStats by lazy {
        MutableLiveData<Boolean>()
    }

    val finalState by lazy {
        MutableLiveData<Boolean>()
    }

    val employNumberErrorStats by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * Created on first use, then shared by every request in this view model.
     */
    private val userService by lazy { Requests.create(UserService::class.java) }


    fun queryUserGoodNumbers() {
        val observe = userService.queryNumberList()
        val subscriber =
            makeSubscriber<ArrayList<GoodNumber>> {
                refreshData.value = it
            }.ifError {
                // A ResponseError shows no toast here. Any other error gets the generic network
                // message, and both cases set refreshErrorStats.
                if (it !is ResponseError) {
                    ToastUtils.show("网络出现了问题~")
                }
                refreshErrorStats.value = true

            }.withFinalCall {
                // Only ever set to true; LiveData notifies observers on each set, even when the
                // value is unchanged.
                finalState.value = true
            }
        handleResponse(observe, subscriber)
    }


    /**
     * 佩戴/卸下靓号
     * @isEmploy 是否佩戴
     * @bagId 靓号id
     */
    fun isEmployNumber(isEmploy: Boolean, bagId: Long) {
        // This one form, holding only bagId, is sent by whichever branch below runs.
        val form = NumberResultFrom(bagId)
        if (isEmploy) {
            val observe = userService.employNumber(form)

            val subscriber = makeSubscriber<VoidResult> {
                // A successful change triggers a fresh list query, so refreshData,
                // refreshErrorStats and finalState also fire for this action.
                queryUserGoodNumbers()
            }.ifError {
                // Unlike the list query, a ResponseError here shows its busiMessage.
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    ToastUtils.show("网络出现了问题~")
                }
                employNumberErrorStats.value = true
            }.withSpecifiedCodes(1006, 1007, 1008)

            handleResponse(observe, subscriber)

        } else {
            // Mirrors the employ branch, with the same success, error and code handling.
            val observe = userService.unemployNumber(form)
            val subscriber = makeSubscriber<VoidResult> {
                queryUserGoodNumbers()
            }.ifError {
                if (it is ResponseError) {
                    ToastUtils.show(it.busiMessage)
                } else {
                    ToastUtils.show("网络出现了问题~")
                }
                employNumberErrorStats.value = true
            }.withSpecifiedCodes(1006, 1007, 1008)

            handleResponse(observe, subscriber)
        }
    }

}
