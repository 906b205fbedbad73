package com.veldalin.lingmeng.common

/**
 * @description: 结束类型
 */

object StopType {
    /**常态结束*/
    const val NORMALSTOP = "NormalStop"
    /**强制结束*/
    const val FORCESTOP = "ForceStop"
}
