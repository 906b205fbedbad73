/*
 * MessageProcessor deserializes the EnterRoomSuccess event's data into these three ids before
 * handing it to EnterRoomSuccessProcessor.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 进入直播间成功的推送
 */
class EnterRoomSuccessBean {
    var roomId: Int = 0
    var liveId: Int = 0
    var programId: Int = 0
}
