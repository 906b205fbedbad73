/*
 * Serializable data class whose numeric ids default to 0 and whose text fields, including pics and
 * reason, default to empty.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

data class ChatReportForm(
        var chatRoomId: Long = 0,
        var targetUserId: Long = 0,
        var reportTypeValue: String = "",
        var pics: String = "",
        var reason: String = ""
) :Serializable
