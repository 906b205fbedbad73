/*
 * count is an Int with a zero default, next to the image and name strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 攻击获得的一种奖品
 */
class PlanetAttackAward : Serializable {
    var pic: String = ""
    var prizeName: String = ""
    var count: Int = 0
}
