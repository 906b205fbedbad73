/*
 * Value type of LuckyPlanetDisappearBean's map: a score, program id and PlanetAward list.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class LuckyPlanetDisappearSingleAward(
    var score: Long = 0L,
    var programId: Long = 0L,
    var awardValue: List<PlanetAward> = arrayListOf(),
) : Serializable
