/*
 * An icon string and an Int count, both non-null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 用户卡片上的勋章：图标和数量
 */
class UserAchievementInfo : Serializable {
    var pic: String = ""
    var num: Int = 0
}
