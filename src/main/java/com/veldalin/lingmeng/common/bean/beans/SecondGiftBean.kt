package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 二送活动礼包
 */
data class SecondGiftBean(
        var awardCode: String = "",
        var count: Int = 0,
        var name: String = "",
        var pic: String = "",
        var useInfo: String = ""
) : Serializable {

}
