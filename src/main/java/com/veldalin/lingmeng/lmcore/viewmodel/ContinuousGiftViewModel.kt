/*
 * Sends a gift through LiveRoomService.sendGiftV11 and posts the level from the returned
 * SendGiftResult to levelStatue. Only the success path is handled here; no error block is
 * attached.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.SendGiftResult
import com.veldalin.lingmeng.common.bean.form.NewSendGiftForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class ContinuousGiftViewModel : BaseViewModel() {

    //--- 礼物信息 ---//
    val levelStatue: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

    /**
     * Each call sends its own request, so repeated sends post each returned level in turn.
     */
    fun sendGift(form: NewSendGiftForm) {
        val parser = makeSubscriber<SendGiftResult> { t ->
            levelStatue.value = t.level
        }
        Requests.create(LiveRoomService::class.java)
            .sendGiftV11(form).handleResponse(parser)
    }
}
