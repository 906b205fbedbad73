package com.veldalin.lingmeng.common.bean.events

/**
 * 拆开红包通知
 */
class OpenRedEvent(var redPacketId: Int)
