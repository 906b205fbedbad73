/*
 * Serializable stream ID and auth token for one user; userId defaults to 0.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class AcrossChannelInfo(
    var streamId: String = "",
    var authToken: String = "",
    var userId: Long = 0) : Serializable
