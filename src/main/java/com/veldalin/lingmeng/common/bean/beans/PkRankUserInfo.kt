/*
 * ranking is a nullable string, not a number; score is a Long.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * PK 榜单中的一个用户
 */
class PkRankUserInfo {
    var ranking: String? = null
    var headPic: String? = null
    var nickname: String? = null
    var score: Long = 0L
}
