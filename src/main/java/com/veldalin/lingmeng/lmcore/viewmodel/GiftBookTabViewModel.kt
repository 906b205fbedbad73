/*
 * Loads gift-book info for a program from either the anchor endpoint or the viewer endpoint, and
 * claims an award from a book. Results go out through separate LiveData: result on success,
 * errorStatus on failure, finalState from the final call, and awardResult for claims. Every value
 * is set with postValue, so the callbacks may run on any thread.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.ResponseError
import com.veldalin.lingmeng.common.bean.beans.GiftBookInfo
import com.veldalin.lingmeng.common.bean.form.GiftBookForm
import com.veldalin.lingmeng.common.bean.form.ProgramIdForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse
import com.veldalin.lingmeng.common.utils.ToastUtils

class GiftBookTabViewModel: BaseViewModel() {

    val result by lazy { MutableLiveData<GiftBookInfo>() }
    val errorStatus by lazy { MutableLiveData<Boolean>() }
    val finalState by lazy { MutableLiveData<Boolean>() }
    val awardResult by lazy { MutableLiveData<Boolean>() }


    fun queryData(isAnchor: Boolean = false, programId: Int){
        val form = ProgramIdForm(programId)
        val observableSubscriber = makeSubscriber<GiftBookInfo> {
                    result.postValue(it)
                }
                .ifError {
                    it.printStackTrace()
                    // A ResponseError gets no toast here; only failures of other types show the
                    // network toast, but every failure sets errorStatus.
                    if(it !is ResponseError){
                        ToastUtils.show("网络出现了问题~")
                    }
                    errorStatus.postValue(true)
                }
                .withFinalCall {
                    finalState.postValue(true)
                }
        val service = Requests.create(LiveRoomService::class.java)
        // One subscriber serves both endpoints, so both must yield GiftBookInfo and report through
        // the same LiveData.
        if (isAnchor) {
            service.queryGiftBookAnchorInfo(form).handleResponse(observableSubscriber)
        }else{
            service.queryGiftBookMyInfo(form).handleResponse(observableSubscriber)
        }
    }

    fun receiveAward(bookId: Int, goodId: Int){
        // Both IDs are sent as strings inside GiftBookForm. There is no ifError handler, so
        // awardResult is not set when the call fails.
        Requests.create(LiveRoomService::class.java).queryGiftBookReceiveAward(GiftBookForm(bookId.toString(), goodId.toString()))
                .handleResponse(makeSubscriber<Boolean> {
                    awardResult.postValue(it)
                })
    }

}
