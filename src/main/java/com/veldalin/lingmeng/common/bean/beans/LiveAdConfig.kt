/*
 * Serializable ad settings with a delay, size limits and showTimesType, all mutable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class LiveAdConfig:Serializable {
    var delayTtl: Long = 0
    var maxWidth = 0f
    var maxHeight = 0f
    var showTimesType: String = ""
}
