package com.veldalin.lingmeng.common.bean.events

/**
 * A general EventBus event: code says what happened (100 粉丝页刷新, 101 关注结果 with a
 * SubscribeEvent, 102 打开私聊 with an OpenPrivateChatRoomEvent, 104 余额变化), data carries its
 * payload.
 */
class EventAction(var code: Int, var data: Any? = null)
