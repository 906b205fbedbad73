/*
 * Loads the user's re-sign card info and reports the outcome through LiveData. On success the info
 * goes to result, the error hook sets errorResult to true, and the final-call hook sets final to
 * true. Observers watch these fields rather than a return value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.RemedyCardInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

/**
 * 补签卡page
 */
class RemedyViewModel : BaseViewModel() {

    /**
     * Each LiveData is created lazily on first access and then kept, so observers and setters
     * share one instance per ViewModel.
     */
    val result: MutableLiveData<RemedyCardInfo> by lazy { MutableLiveData<RemedyCardInfo>() }

    /**使用补签卡*/
    val useCard: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**失败*/
    val errorResult: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**請求結束*/
    val final: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    /**當前點擊index*/
    var mDayIndex = -1

    /**
     * The subscriber gets its success, error and final callbacks before it is handed to
     * handleResponse with the request.
     */
    fun queryReSignCard() {
        val observable = Requests.create(UserService::class.java).queryReSignCard()
        val subscriber = makeSubscriber<RemedyCardInfo> {
            // These assignments use setValue, which LiveData only permits on the main thread.
            this@RemedyViewModel.result.value = it
        }.ifError {
            errorResult.value = true
        }.withFinalCall {
            this@RemedyViewModel.final.value = true
        }
        handleResponse(observable, subscriber)
    }
}
