package com.veldalin.lingmeng.common

/**
 * 任务类型
 */
object TaskType {
    /**
     * 新手
     */
    const val NewUser = "NewUser"
    /**
     * 自动完成
     */
    const val Auto = "Auto"
    /**
     * 每日
     */
    const val Daily = "Daily"

    /**
     * 成就 -- 目前只有关注任务
     */
    const val Achievement = "Achievement"

    /**
     * 成长
     */
    const val Growth = "Growth"
}
