/*
 * Mutable holder for another user's display data, with defaults so it can be built with no
 * arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * Plain class, not data class, so equality is by reference; only userId and chatBubble may be
 * null.
 */
class TargetUserObj(
    /**
     * 当前用户所处的主播等级
     */
    var anchorLevel: Int = 0,
    /**
     * 用户昵称
     */
    var nickname: String = "",
    /**
     * 用户id
     */
    var userId: String? = null,
    /**
     * 用户头像
     */
    var headPic: String = "",
    /**
     * 用户头像框
     */
    var headFrame: String = "",

    /**
     * 用户聊天气泡
     */
    var chatBubble: ChatBubble? = null
)
