package com.veldalin.lingmeng.common.bean.beans.tables

/**
 * 消息列表头部的一项（系统消息、互动消息、活动消息）
 */
data class MessageHeaderBean(
    var icon: Int = 0,
    var title: String = "",
    var description: String = "",
    var noReadCount: Int = 0,
    var time: Long = 0L
)
