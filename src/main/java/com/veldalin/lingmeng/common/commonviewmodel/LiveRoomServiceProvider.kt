/*
 * Calls Requests.create for LiveRoomService anew on every invocation; this object holds no
 * reference to the service it returns.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService

object LiveRoomServiceProvider : () -> LiveRoomService {
    override fun invoke(): LiveRoomService {
        return Requests.create(LiveRoomService::class.java)
    }
}
