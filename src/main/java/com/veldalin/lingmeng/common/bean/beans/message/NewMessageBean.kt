/*
 * Data class carrying only an unread count, which is null when not supplied.
 */
package com.veldalin.lingmeng.common.bean.beans.message

data class NewMessageBean(
        var newCount: Int ? = null
)
