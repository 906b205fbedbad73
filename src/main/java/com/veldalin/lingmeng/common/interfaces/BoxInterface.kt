package com.veldalin.lingmeng.common.interfaces

/**
 * Follows a box's countdown: each tick, and when the box is to be removed.
 */
interface BoxInterface {
    fun countDownListener(result: Any)

    fun removeListener(result: Any)
}
