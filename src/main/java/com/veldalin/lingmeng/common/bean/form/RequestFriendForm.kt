package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 添加好友请求的Form
 *
 */
class RequestFriendForm(var targetUserId: Long) : Serializable
