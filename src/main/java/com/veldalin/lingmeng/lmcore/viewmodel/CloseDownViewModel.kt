/*
 * Asks ProgramService to force-stop a live program and reports the outcome to the view through two
 * LiveData fields. Both methods send the same CloseDownForm and differ only in the reason string
 * and the toast text. On success each one posts a toast and sets dismissState to true; an error
 * only posts a toast and leaves dismissState unchanged.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.CloseDownForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * 关闭直播间ViewModel
 */
class CloseDownViewModel : BaseViewModel() {

    val toastContent: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val dismissState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    /**
     * Sends the "HELP_STOP_LIVE" reason, which ends the stream without a ban.
     */
    fun closeDownNormal(programId: Long, userId: Long) {
        Requests.create(ProgramService::class.java)
            .forceStopLiving(CloseDownForm(programId, userId, "HELP_STOP_LIVE"))
            .handleResponse(makeSubscriber<VoidResult> {
                toastContent.value = "停播成功"
                dismissState.value = true
            }.ifError {
                toastContent.value = "停播失败，请稍后重试"
            })
    }

    fun closeDownBan(programId: Long, userId: Long) {
        Requests.create(ProgramService::class.java)
            .forceStopLiving(CloseDownForm(programId, userId, "BLOCK_PROGRAM"))
            .handleResponse(makeSubscriber<VoidResult> {
                // Here dismissState is set before the toast, the reverse of closeDownNormal, so
                // observers receive the two updates in that order.
                dismissState.value = true
                toastContent.value = "封禁成功"
            }.ifError {
                toastContent.value = "封禁失败，请稍后重试"
            })
    }

}
