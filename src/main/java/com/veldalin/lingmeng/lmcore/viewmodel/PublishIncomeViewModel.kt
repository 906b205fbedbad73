/*
 * Requests two payloads from the live-room service and publishes each into its own LiveData for
 * observers. The two fetch methods share only the lazily built service, so they can be called in
 * any order or repeated, each reply replacing the last value.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.LiveStatBean
import com.veldalin.lingmeng.common.bean.beans.MyIncomeBean
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class PublishIncomeViewModel : BaseViewModel() {

    /**
     * Built on first use, so no service exists until one of the fetch methods runs.
     */
    private val mLiveRoomService by lazy { Requests.create(LiveRoomService::class.java) }
    val myIncomeBean by lazy { MutableLiveData<MyIncomeBean>() }
    val mLiveStatBean by lazy { MutableLiveData<LiveStatBean>() }

    fun getMyIncome() {
        mLiveRoomService.myIncome().handleResponse(makeSubscriber {
            myIncomeBean.value = it
        })
    }

    fun getPublishData() {
        mLiveRoomService.liveStat().handleResponse(makeSubscriber {
            mLiveStatBean.value = it
        })
    }

}
