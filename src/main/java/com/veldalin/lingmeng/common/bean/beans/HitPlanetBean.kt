/*
 * addScore is an Int and totalScore a Long, so mixing them needs a widening to Long.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 击打星球的结果；type 为击打的星球（本地）
 */
class HitPlanetBean {
    var type: String = ""
    var addScore: Int = 0
    var totalScore: Long = 0L
    var gotMoeCoins: Boolean = false//获得萌币
    var gotEnergyCard: Boolean = false//获得能量卡
}
