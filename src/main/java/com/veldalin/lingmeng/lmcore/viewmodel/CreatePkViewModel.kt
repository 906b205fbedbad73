/*
 * Sends live-room PK requests through LiveRoomService and publishes each outcome in a LiveData
 * field that the UI observes. Every method builds a fresh service with Requests.create, calls one
 * endpoint, and passes a subscriber from makeSubscriber to handleResponse. The success handler
 * writes to that method's LiveData field. rejectPk and cancelPk both write to dismissState, so an
 * observer gets the same signal from either call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.CreatePKInfoBean
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.AcceptPkForm
import com.veldalin.lingmeng.common.bean.form.CreatePkForm
import com.veldalin.lingmeng.common.bean.form.LiveForm
import com.veldalin.lingmeng.common.bean.form.RejectPkForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class CreatePkViewModel : BaseViewModel() {
    /**
     * Holds the last result of getMyPkOrCreate. Because it is lazy, it is created on first access,
     * whether the observer or the success callback touches it first.
     */
    val data: MutableLiveData<CreatePKInfoBean> by lazy { MutableLiveData<CreatePKInfoBean>() }
    fun getMyPkOrCreate(id: LiveForm) {
        Requests.create(LiveRoomService::class.java)
                .getMyPkOrCreate(id)
                .handleResponse(
                        makeSubscriber<CreatePKInfoBean> { data.value = it }
                                .ifError { it.printStackTrace() }
                )
    }

    val createPKState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    fun createPk(form: CreatePkForm) {
        Requests.create(LiveRoomService::class.java)
                .create(form)
                .handleResponse(
                        makeSubscriber<VoidResult> { createPKState.value = true }
                                .ifError {
                                    it.printStackTrace()
                                    // Only createPk reports failure by posting false. The other
                                    // state fields are set only on success, so a failed request
                                    // leaves them unchanged.
                                    createPKState.value = false
                                }
                )
    }


    val acceptPKState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    fun acceptPk(form: AcceptPkForm) {
        Requests.create(LiveRoomService::class.java)
                .accept(form)
                .handleResponse(
                        makeSubscriber<VoidResult> { acceptPKState.value = true }
                                .ifError { it.printStackTrace() }
                )
    }


    val dismissState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    fun rejectPk(form: RejectPkForm) {
        Requests.create(LiveRoomService::class.java)
                .reject(form)
                .handleResponse(
                        makeSubscriber<VoidResult> { dismissState.value = true }
                                .ifError { it.printStackTrace() }
                )
    }

    /**
     * Uses the same RejectPkForm and dismissState as rejectPk, so observers cannot tell a cancel
     * from a reject.
     */
    fun cancelPk(form: RejectPkForm) {
        Requests.create(LiveRoomService::class.java)
                .cancel(form)
                .handleResponse(
                        makeSubscriber<VoidResult> { dismissState.value = true }
                                .ifError { it.printStackTrace() }
                )
    }
}
