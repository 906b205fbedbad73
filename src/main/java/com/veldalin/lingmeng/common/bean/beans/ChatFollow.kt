package com.veldalin.lingmeng.common.bean.beans

/**
 * 关注房间消息
 */
class ChatFollow(
    var follow: Boolean = false,
    var anchorUrl: String
)
