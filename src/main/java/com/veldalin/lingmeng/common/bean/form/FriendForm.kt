package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 *点击好友列表默认的form
 */
data class FriendForm(
        var targetUserId: Long,
        var noticeNo: Long? = null
) : Serializable
