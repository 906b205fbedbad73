package com.veldalin.lingmeng.common.bean.beans

/**
 * PK 道具：prop 道具类型（AirDrop 空投、Smoke 烟雾罩、SmallBlood、Blood），propTtl 剩余秒数
 */
class PkPropInfo {
    var prop: String = ""
    var pic: String = ""
    var propManPic: String = ""
    var propTtl: Long = 0L
    var leftScore: Long = 0L
    var totalScore: Long = 0L
}
