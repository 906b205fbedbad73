/*
 * Serializable single-value carrier for closeMillSeconds, a Long defaulting to zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class OpenChatRoomBean(var closeMillSeconds: Long = 0) : Serializable
