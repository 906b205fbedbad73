/*
 * Serializable profile of an online user: ids, levels, score, nickname and picture paths,
 * including a badge list. Identity rests on userId alone, so collections merge records for the
 * same user.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class OnlineUserInfo(
    var userId: Int = -1,
    var headPic: String = "",
    var userLevel: Int = -1,
    var royalLevel: Int = -1,
    var roomGuardPic: String = "",
    var roomManagerPic: String = "",
    var royalSmallPic: String = "",
    /**
     * 徽章
     */
    var badgesPic: ArrayList<String> = arrayListOf(),
    var nickname: String = "",
    var score: Double = 0.0,
    var royalPic: String = "",
    var headFrame: String = ""
) : Serializable {

    /**
     * Only userId is compared. Two records for user 5 with different scores are equal, and all
     * default instances (userId -1) match each other.
     */
    override fun equals(other: Any?): Boolean {
        return other is OnlineUserInfo && userId == other.userId
    }

    /**
     * Hashes userId only, which keeps hash sets and maps consistent with equals.
     */
    override fun hashCode(): Int {
        return userId.hashCode()
    }

    /**
     * Prints every property in declaration order.
     */
    override fun toString(): String {
        return "OnlineUserInfo(userId=$userId, headPic=$headPic, userLevel=$userLevel, royalLevel=$royalLevel, roomGuardPic=$roomGuardPic, roomManagerPic=$roomManagerPic, royalSmallPic=$royalSmallPic, badgesPic=$badgesPic, nickname=$nickname, score=$score, royalPic=$royalPic, headFrame=$headFrame)"
    }


}
