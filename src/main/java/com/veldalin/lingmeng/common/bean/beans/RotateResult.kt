/*
 * mocoin and token default to -1 rather than zero, and awards to an empty list, so it is never
 * null.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 转盘结果：停在 code 对应的奖品上，awards 为获得的奖品；type 为转盘类型（本地，Senior 高级）
 */
class RotateResult {
    var type: String = ""
    var code: String = ""
    var awards: List<SingleResultLuckyPan> = arrayListOf()
    var luckTtl: Int = 0
    var nowLuck: Int = 0
    var mocoin: Long = -1
    var token: Int = -1
    var leftDoubleTime: Int = 0
    var canCompose: Boolean = false
}
