/*
 * Plain mutable result holder for one prize: index, name, picture.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SingleResultLuckyPan : Serializable {
    var num: Int = 0//中奖序号
    var awardName: String = ""//奖品名称
    var pic:String="" //图
}
