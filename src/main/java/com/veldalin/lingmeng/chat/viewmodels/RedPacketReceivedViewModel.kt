/*
 * Opens a red packet by its id through LiveRoomService and exposes the outcome to observers: a
 * successful MsgRedPacketInfo goes to claimedResult, and an error goes to errorStatus.
 */
package com.veldalin.lingmeng.chat.viewmodels

import androidx.lifecycle.MutableLiveData
import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.MsgRedPacketInfo
import com.veldalin.lingmeng.common.bean.form.RedPacketForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class RedPacketReceivedViewModel : BaseViewModel() {
    //返回结果
    val claimedResult: MutableLiveData<MsgRedPacketInfo> by lazy {
        MutableLiveData<MsgRedPacketInfo>()
    }
    /**
     * Holds the Throwable from a failed open so the screen can react to it separately from
     * claimedResult.
     */
    val errorStatus: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }

    fun getRedPacket(redId: String) {
        val remoteOb = Requests.create(LiveRoomService::class.java).openRedPacket(
            RedPacketForm(
                redId = redId
            )
        )
        val subscriber = makeSubscriber<MsgRedPacketInfo> {
            // Both result fields are set with setValue, so these callbacks have to run on the main
            // thread, as LiveData requires.
            claimedResult.value = it
        }
            .ifError {
                errorStatus.value = it
            }
            .withSpecifiedCodes(5300)
        handleResponse(
            remoteOb, subscriber
        )
    }
}
