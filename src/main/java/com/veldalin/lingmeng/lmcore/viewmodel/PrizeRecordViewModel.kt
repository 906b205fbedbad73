/*
 * Loads the prize record list from UserService.rotateHis and reports the outcome through three
 * holders. result gets the list on success, errorStatus turns true on failure, and finalStatus
 * turns true through withFinalCall once the request is over.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.PrizeRecordInfo
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.UserService
import com.veldalin.lingmeng.common.suger.handleResponse

class PrizeRecordViewModel : BaseViewModel() {
    val result by lazy { MutableLiveData<ArrayList<PrizeRecordInfo>>() }
    val errorStatus by lazy { MutableLiveData<Boolean>() }

    val finalStatus by lazy { MutableLiveData<Boolean>() }

    //查询中奖记录
    fun queryRecord() {
        val observable= Requests.create(UserService::class.java).rotateHis()
        val subscriber=makeSubscriber<ArrayList<PrizeRecordInfo>>{
            result.value=it
        }.ifError{
            errorStatus.value=true
        }.withFinalCall {
            finalStatus.value=true
        }
        observable.handleResponse(subscriber)
    }

}
