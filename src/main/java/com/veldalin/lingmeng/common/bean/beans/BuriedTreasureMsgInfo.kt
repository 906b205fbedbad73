/*
 * Serializable message with display text, show duration and jump delay, all null by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BuriedTreasureMsgInfo : Serializable {
    var showText: String? = null//显示文本
    var showSeconds: Long? = null//显示时长
    var delaySeconds: Long? = null//跳转延时
}
