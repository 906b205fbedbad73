package com.veldalin.lingmeng.common.bean.beans

/**
 * 里程碑里的项目
 */
data class MileStoneItem(
    var process: Int = 0,
    var milestoneLevel: Int = 0
)
