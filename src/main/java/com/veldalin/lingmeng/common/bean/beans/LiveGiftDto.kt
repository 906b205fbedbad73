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
}
