/*
 * Serializable remedy card state: counts default to zero, picture and message strings to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 补签卡信息
 */
class RemedyCardInfo : Serializable{
    var leftCount: Int = 0
    //补签过期时间
    var minLeftDays: Int = 0
    //补签卡图片
    var pic :String=""
    var getCardMsg:String=""
}
