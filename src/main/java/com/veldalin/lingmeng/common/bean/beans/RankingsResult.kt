/*
 * Serializable ranking entry whose identity rests only on userId; every other field is mutable
 * display data that defaults to zero or empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.veldalin.lingmeng.common.base.annoations.CompareMeta

import java.io.Serializable

open class RankingsResult : Serializable {
    var royalLevel: Int = 0
    var score = 0.0
    @CompareMeta
    var userId = 0
    var userLevel = 0
    var nickname: String = ""
    var headPic = ""
    var badgesPic: MutableList<String> = mutableListOf()
    var royalPic = ""
    var fansSign: String = ""
    var headFrame = ""
    /**
     * Two results with the same userId are equal even if their score or nickname differ, so sets
     * and distinct() keep just one of them.
     */
    override fun equals(other: Any?): Boolean {
        return other is RankingsResult && userId == other.userId
    }

    /**
     * Returns userId itself, so the hash matches equals.
     */
    override fun hashCode(): Int {
        return userId
    }
}
