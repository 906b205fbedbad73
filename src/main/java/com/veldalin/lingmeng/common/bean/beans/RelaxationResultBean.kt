package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 放松的结果
 */
data class RelaxationResultBean(var awardList: MutableList<PlanetAward> = mutableListOf(),
                                //超过全国百分之多少
                                var beatRate: String = "",
                                var score: Int = 0): Serializable
