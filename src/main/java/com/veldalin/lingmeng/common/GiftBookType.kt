package com.veldalin.lingmeng.common

/**
 * These are declared as val, not const, and each value equals its constant name.
 */
object GiftBookType {
//    图鉴状态
//    Lock 等级不满足
//    Unlocked 已获取
//    Waiting 等级满足，没获取
    val Lock : String = "Lock"
    val Unlocked: String = "Unlocked"
    val Waiting: String = "Waiting"

}
