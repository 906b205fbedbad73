/*
 * Requests the received-gift list from the live-room service and publishes it through a LiveData
 * for observers; each query replaces the previous list.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.ReceiveGiftBean
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class ReceiveGiftViewModel : BaseViewModel() {
    private val liveRoomService by lazy { Requests.create(LiveRoomService::class.java) }
    val receiveGiftList by lazy { MutableLiveData<List<ReceiveGiftBean>>() }
    fun queryReceiveGiftList() {
        liveRoomService.receiveGift().handleResponse(makeSubscriber {
            // Setting value directly needs the main thread, so this relies on the subscriber
            // callback running there.
            receiveGiftList.value = it
        })
    }

}
