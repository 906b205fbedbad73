/*
 * giftId, pic and ruleUrl are the only nullable fields; every other field starts at an empty
 * string, zero or false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 一个礼物（礼物面板、背包、PK 道具）
 */
class LiveGiftDto : Serializable {
    var giftId: Int? = null
    var giftName: String = ""
    var pic: String? = null
    var beans: Long = 0L//价格
    var popMsg: String = ""//说明
    var tips: String = ""
    var expTime: String = ""//背包礼物过期时间
    var count: Int = 0//背包里的个数
    var ruleUrl: String? = null//玩法规则页
    var luckyOrHigh: Boolean = false//砸蛋礼物：幸运或高级
    var anonymous: Boolean = false//匿名赠送
}
