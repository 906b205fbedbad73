/*
 * orderNum is a string rank while score is a Long; all fields default to non-null values.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 心愿卡榜单的一项
 */
class WishRankItemInfo : Serializable {
    var orderNum: String = ""
    var headPic: String = ""
    var nickname: String = ""
    var score: Long = 0L
    var userLevel: Int = 0
    var royalPic: String = ""
}
