/*
 * Loads the blind box explanation list in one request and reports the outcome through three
 * LiveData fields: the data on success, an error flag on failure, and a completion flag from the
 * final-call hook.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.BlindGiftExplainInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.FunctionsAndActions
import com.veldalin.lingmeng.common.suger.handleResponse

class BlindBoxViewModel : BaseViewModel() {

    val result by lazy {
        MutableLiveData<ArrayList<BlindGiftExplainInfo>>()
    }

    val errorStatus by lazy {
        MutableLiveData<Boolean>()
    }

    val finalStatus by lazy {
        MutableLiveData<Boolean>()
    }

    fun queryBlindBoxExplainInfo() {
        val observable = Requests.create(LiveRoomService::class.java).blindBox()
        val subscriber = makeSubscriber<ArrayList<BlindGiftExplainInfo>> {
            // The whole list is posted as received, with no paging or merging.
            result.value = it
        }.ifError(FunctionsAndActions.Consumer<Throwable> {
            // Only the fact of failure is kept, and the throwable itself is dropped.
            errorStatus.value = true
        }).withFinalCall(FunctionsAndActions.Action {
            // Observers can use this flag to end a loading state.
            finalStatus.value = true
        })

        handleResponse(observable, subscriber)
    }


}
