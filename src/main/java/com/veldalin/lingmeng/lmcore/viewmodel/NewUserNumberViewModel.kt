/*
 * Loads the user's own numbers and switches whether a chosen number is in use, reporting each
 * outcome through lazily created LiveData flags. Selecting or deselecting a number sends a
 * NumberResultFrom built from bagId, and on success reloads the list so refreshData reflects the
 * new state. A failed list load sets refreshErrorStats, and a failed switch sets
 * employNumberErrorStats. finalState is set once the list query finishes.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.GoodNumber
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.NumberResultFrom
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class NewUserNumberViewModel : BaseViewModel() {

    //刷新数据
    val refreshData: MutableLiveData<ArrayList<GoodNumber>> by lazy {
        MutableLiveData<ArrayList<GoodNumber>>()
    }

    //刷新数据异常
    val refreshErrorStats: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    //刷新完成
    val finalState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    //设置是否选用数据异常
    val employNumberErrorStats: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val chooseStore: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * The service is created on first use and reused by every request in this view model.
     */
    private val userService: UserService by lazy { Requests.create(UserService::class.java) }

    /**
     * 查询自己的靓号列表
     */
    fun queryUserGoodNumbers() {
        handleResponse(userService.queryNumberList(), makeSubscriber<ArrayList<GoodNumber>> {
            refreshData.value = it
        }.ifError {
            // Only errors that are not ResponseError produce the network toast. Business errors
            // stay silent here, but both kinds still set refreshErrorStats.
            if (it !is ResponseError) {
                ToastUtils.show("网络出现了问题~")
            }
            refreshErrorStats.value = true
        }.withFinalCall { finalState.value = true }
        )
    }

    /**
     * 设置是否选用
     */
    fun isEmployNumber(isEmploy: Boolean, bagId: Long) {
        // Both branches send the same form and differ only in the endpoint called.
        val from = NumberResultFrom(bagId)
        if (isEmploy) {
            handleResponse(userService.employNumber(from),
                makeSubscriber<VoidResult> {
                    // Rather than patching the list locally, this re-queries it, so refreshData,
                    // refreshErrorStats and finalState fire again.
                    queryUserGoodNumbers()
                }.ifError {
                    // Business errors show the server's busiMessage, and other failures show a
                    // generic network message.
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage)
                    } else {
                        ToastUtils.show("网络出现了问题~")
                    }
                    employNumberErrorStats.value = true
                }.withSpecifiedCodes(1006, 1007, 1008)
            )
        } else {
            handleResponse(userService.unemployNumber(from),
                makeSubscriber<VoidResult> {
                    queryUserGoodNumbers()
                }.ifError {
                    if (it is ResponseError) {
                        ToastUtils.show(it.busiMessage)
                    } else {
                        ToastUtils.show("网络出现了问题~")
                    }
                    employNumberErrorStats.value = true
                }.withSpecifiedCodes(1006, 1007, 1008)
            )
        }
    }

}
