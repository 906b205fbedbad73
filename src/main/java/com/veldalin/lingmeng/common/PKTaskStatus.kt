package com.veldalin.lingmeng.common

/**
 * PK任务状态
 */
object PKTaskStatus {

    /**进行中*/
    const val Doing = "Doing"
    /**失败*/
    const val Fail = "Fail"
    /**已完成*/
    const val Finished = "Finished"
}
