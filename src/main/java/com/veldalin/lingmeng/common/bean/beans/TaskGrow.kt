/*
 * Growth task entry with award status, awards list, milestone and user levels.
 */
package com.veldalin.lingmeng.common.bean.beans

data class TaskGrow(
    var awardStatus: String = "",
    var awards: List<TasksAwardBean> = emptyList(),
    var milestoneLevel: Int = 0,
    var userLevel: Int = 0
)
