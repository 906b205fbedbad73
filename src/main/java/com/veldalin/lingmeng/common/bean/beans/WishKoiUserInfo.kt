/*
 * Describes one user's award record: the user, what was awarded, its source and program, and a
 * creation time.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * All fields default to zero or empty strings, never null, so readers need no null checks.
 * awardBeans and createTime stay as raw text.
 */
data class WishKoiUserInfo(
        var count: Long = 0L,
        var userId: Long = 0,
        var nickname: String = "",
        var headPic: String = "",
        var awardBeans: String = "",
        var createTime: String = "",
        var countTpl: Long = 0,
        var giftPic: String = "",
        var awardSource: String = "",
        var awardName: String = "",
        var programId: Int = 0,
        var programName: String = ""

) : Serializable
