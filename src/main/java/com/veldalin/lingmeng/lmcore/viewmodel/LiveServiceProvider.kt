/*
 * Gets a LiveRoomService from Requests.create each time it is invoked; as a Function0, it can be
 * passed to lazy or to any other no-argument factory slot.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService

object LiveServiceProvider : Function0<LiveRoomService> {
    override fun invoke(): LiveRoomService {
        return Requests.create<LiveRoomService>(LiveRoomService::class.java)
    }
}
