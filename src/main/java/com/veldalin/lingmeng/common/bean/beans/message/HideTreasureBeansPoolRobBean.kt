package com.veldalin.lingmeng.common.bean.beans.message

import java.io.Serializable

/**
 *
 * @Description:    隐藏的宝藏盐池 抢盐提示的 数据
 */

class HideTreasureBeansPoolRobBean : Serializable{
    /**
     * Serializable without a serialVersionUID, so changing fields can break reading older
     * serialized instances.
     */
    var stage:String = ""//几阶段
    var giftName : String = ""//礼物名字
    var nickname : String = ""//用户昵称
    var robAction : String = ""//抢盐动作
    var anchorName : String = ""//主播名字
    var roomId : String = ""//跳转

}
