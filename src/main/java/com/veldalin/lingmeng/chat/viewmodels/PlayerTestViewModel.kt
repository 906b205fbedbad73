/*
 * Sends two live-room requests through LiveRoomService, one for a room's base information by
 * program id and one to enter a room with a caller-built form, each wrapped in a subscriber and
 * handed to handleResponse.
 */
package com.veldalin.lingmeng.chat.viewmodels

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespBase
import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto
import com.veldalin.lingmeng.common.bean.form.UserEnterRoomForm
import com.veldalin.lingmeng.common.commonviewmodel.BaseViewModel
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService
import com.veldalin.lingmeng.common.suger.handleResponse

class PlayerTestViewModel : BaseViewModel() {

    fun getLivRoomBase(programId: Int) {
        // A new LiveRoomService instance is created on each call; codes 1201, 1202 and 501 are
        // passed to withSpecifiedCodes for this request.
        val remoteOb = Requests.create(LiveRoomService::class.java).getLivRoomBase(UserEnterRoomForm(programId))
        val subscriber = makeSubscriber<UserEnterRoomRespBase> {
        }
            .ifError {
            }
            .withSpecifiedCodes(1201, 1202, 501)

        handleResponse(remoteOb, subscriber)
    }

    fun enterLivRoom(roomForm: UserEnterRoomForm) {
        val remoteOb = Requests.create(LiveRoomService::class.java).enterLivRoom(roomForm)
        val subscriber = makeSubscriber<UserEnterRoomRespDto> {
        }
            .ifError {
                // Failures of the enter request are only printed as a stack trace.
                it.printStackTrace()
            }
            .withSpecifiedCodes(-1)

        handleResponse(remoteOb, subscriber)
    }
}
