/*
 * Turns a room-data callback into a no-argument one by binding the room data given at
 * construction.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.bean.beans.UserEnterRoomRespDto

internal class NotLoginCallback(private val callback: (UserEnterRoomRespDto) -> Unit, private val roomData: UserEnterRoomRespDto) : () -> Unit {
    override fun invoke() = callback(roomData)
}
