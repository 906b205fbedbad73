/*
 * User growth state with the current level and experience, the milestone level and its gap, the
 * next levels and their awards, and a flag for awards not yet received. The lists start empty and
 * are typed as non-null.
 */
package com.veldalin.lingmeng.common.bean.beans

data class GrowthInfo(
        var awards: List<TaskGrow> = emptyList(),
        var curMilestoneLevel: Int = 0,
        var exceedExp: Long = 0,
        var hasNotReceive: Boolean = false,
        var headPic: String = "",
        var milestoneExpGap: Long = 0,
        var nextAwards: List<NextAward> = emptyList(),
        var nextMilestoneLevel: Int = 0,
        var nextUserLevel: Int = 0,
        var userExp: Long = 0,
        var userLevel: Int = 0,
        var growthRemark: String = ""
)
