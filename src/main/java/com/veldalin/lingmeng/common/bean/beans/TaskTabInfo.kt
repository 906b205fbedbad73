/*
 * Groups the task tabs with a task type and rule picture.
 */
package com.veldalin.lingmeng.common.bean.beans

data class TaskTabInfo(
    var tabList: List<TaskTab> = emptyList(),
    var taskType: String = "",
    var rulePic: String=""
)
