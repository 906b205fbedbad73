/*
 * Mutable data holder for a past ranking champion: pictures, live status, nickname, program,
 * season and user id.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * Every field has a default, so an instance can be built with no arguments; only programId may be
 * null.
 */
data class PkRankLastChampionInfo(
        var headPic: String = "",
        var icon: String = "",
        var isLiving: Boolean = false,
        var nickname: String = "",
        var programId: Int? = null,
        var seasonName: String = "",
        var userId: Int = 0
)
