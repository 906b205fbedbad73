/*
 * Plain mutable class, not a data class, so equality is by identity.
 */
package com.veldalin.lingmeng.common.bean.beans

class PkCreateInfo {
    // 本场pk倒计时结束时间
    var duration: Int = 0
    // pkId
    var pkId: Int = 0
    // 副播直播间
    var programId: Int = 0
    // pk状态
    var status: String = ""
    var giftMode : String = ""
}
