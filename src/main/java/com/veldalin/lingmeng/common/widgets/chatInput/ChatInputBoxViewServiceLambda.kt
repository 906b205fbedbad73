/*
 * Factory lambda that asks Requests to create a LiveRoomService client each time it is invoked.
 */
package com.veldalin.lingmeng.common.widgets.chatInput

import com.veldalin.lingmeng.common.basic.Requests
import com.veldalin.lingmeng.common.net.requestservice.LiveRoomService

internal object ChatInputBoxViewServiceLambda : () -> LiveRoomService {

    override fun invoke() = Requests.create(LiveRoomService::class.java)

}
