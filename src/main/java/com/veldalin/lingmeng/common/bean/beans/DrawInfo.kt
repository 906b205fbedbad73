/*
 * Carries a draw's status, drawing count, log id and ttl; unlike the other beans here, not
 * Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

data class DrawInfo(
        var draw: String = "",
        var drawStatus: String = "",
        var drawingNum: Int = 0,
        var logId: Long = 0L,
        var ttl: Long = 0L             //有效时长
)
