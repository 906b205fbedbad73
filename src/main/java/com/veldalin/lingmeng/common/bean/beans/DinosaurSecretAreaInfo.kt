/*
 * Holds counts and times as Longs starting at zero, an optional program, and flags where gameEff
 * starts true.
 */
package com.veldalin.lingmeng.common.bean.beans

class DinosaurSecretAreaInfo {
    var leftTime: Long = 0
    var needCount: Long = 0
    var openPrograms: DinosaurSecretAreaProgramInfo? = null
    var opened: Boolean? = null
    var totalCount: Long = 0
    var totalTime: Long = 0
    var profit: String = ""
    var gameEff: Boolean = true
}
