/*
 * A Serializable pair of user id and avatar, both with non-null defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 主播上周榜首用户
 */
class LastWeekTop1User : Serializable {
    var userId: Int = 0
    var headPic: String = ""
}
