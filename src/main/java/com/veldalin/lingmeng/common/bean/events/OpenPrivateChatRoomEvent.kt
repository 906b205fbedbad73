package com.veldalin.lingmeng.common.bean.events

/**
 * 打开与指定用户的私聊
 */
class OpenPrivateChatRoomEvent(var userId: Int, var nickname: String)
