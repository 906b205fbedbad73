/*
 * Acts as a no-argument function that, when invoked, hands the stored room response to the
 * supplied handler.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto

import kotlin.Unit
import kotlin.jvm.functions.Function0

internal class NotLoginAlertLambda(
        private val callback: (room: UserEnterRoomRespDto) -> Unit,//未登录时的回调
        private val roomData: UserEnterRoomRespDto
) : Function0<Unit> {
    override fun invoke() {
        // Invoking this object and calling sendRoomData directly have the same effect, both
        // passing roomData to callback.
        sendRoomData()
    }

    /**
     * 发送房间数据
     */
    fun sendRoomData() {
        callback.invoke(roomData)
    }
}
