/*
 * Five mutable fields default to empty or zero; userId is String, targetUserId Int.
 */
package com.veldalin.lingmeng.common.bean.beans

data class KickUserEvent(var time: String = "", var targetUserId: Int = 0, var targetNickname: String = "", var nickname: String = "", var userId: String = "")
