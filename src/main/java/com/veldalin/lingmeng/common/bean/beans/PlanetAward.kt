/*
 * Unlike PlanetAttackAward, it names its title field name and adds desc.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 休闲模式获得的一种奖品
 */
class PlanetAward {
    var pic: String = ""
    var name: String = ""
    var count: Int = 0
    var desc: String = ""//奖励的说明
}
