/*
 * Holds one serializable prize entry, the element type of AttackAwardBean's awardList, with empty
 * or zero defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class AttackAwardRecord (
        var awardCount:Int = 0,//奖励的数量
        var prodId:Int = 0,//奖品的ID
        var prodName:String = "",//奖品的名称
        var prodPic:String = "",//奖品的图片
        var prodType:String = ""//奖品的类型
): Serializable
