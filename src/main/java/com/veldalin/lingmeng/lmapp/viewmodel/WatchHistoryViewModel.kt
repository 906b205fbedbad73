/*
 * Loads the user's program watch history into watchData and clears that history on request,
 * sending an empty SessionForm to ProgramService each time. Every request ends by setting
 * loadingState false, and the history query also sets refreshState false, so the screen can stop
 * its indicators whatever the outcome.
 */
package com.veldalin.lingmeng.lmapp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ProgramLiveInfo
import com.veldalin.lingmeng.common.bean.beans.VoidResult
import com.veldalin.lingmeng.common.bean.form.SessionForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.ProgramService
import com.veldalin.lingmeng.common.suger.handleResponse
import java.util.ArrayList

/**
 * 节目线观看记录数据操作类
 */
class WatchHistoryViewModel : BaseViewModel() {
    private val programService by lazy { Requests.create(ProgramService::class.java) }

    val watchData: MutableLiveData<ArrayList<ProgramLiveInfo>> by lazy { MutableLiveData<ArrayList<ProgramLiveInfo>>() }
    /**
     * 清除操作(清除是否成功)
     * false 失败
     */
    val clearState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**
     * Only ever set to false, when a history query finishes.
     */
    val refreshState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    val loadingState: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }


    fun queryMyWatchProgram() {
        programService.queryMyWatchProgram(SessionForm())
            .handleResponse(makeSubscriber<ArrayList<ProgramLiveInfo>> {
                // No ifError handler is attached here, so a failed query does not update
                // watchData.
                watchData.value = it
            }.withFinalCall {
                refreshState.value = false
                loadingState.value = false
            })
    }

    fun clearUserWatchList() {
        programService.clearUserWatchList(SessionForm())
            .handleResponse(makeSubscriber<VoidResult> {
                // Set true on success and false on error, before the final call resets
                // loadingState.
                clearState.value = true
            }.ifError {
                clearState.value = false
            }.withFinalCall {
                loadingState.value = false
            })
    }
}
