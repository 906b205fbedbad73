/*
 * Serializable box data: name, id, threshold min and award-status string, all defaulted.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ThirdBoxBean(
        var boxName: String = "",
        var boxId: String = "",
        /** 第三个宝箱达成阈值 */
        var min: Int = 0,
        /** 宝箱奖励领取状态 */
        var awardStatus: String = ""
) : Serializable
