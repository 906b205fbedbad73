/*
 * Obtains a LiveRoomService by passing its class to Requests.create, once for every invoke call.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService

object LiveRoomServiceInit : Function0<LiveRoomService> {
    override fun invoke(): LiveRoomService {
        return Requests.create(LiveRoomService::class.java)
    }
}
