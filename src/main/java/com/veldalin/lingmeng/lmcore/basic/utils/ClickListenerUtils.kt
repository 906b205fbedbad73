/*
 * Debounces clicks app-wide through one shared timestamp: a call within 500 ms of the previous
 * call counts as a repeat.
 */
package com.veldalin.lingmeng.lmcore.basic.utils

object ClickListenerUtils {

    private var lastClickTime: Long = 0
    private var SPACE_TIME: Int = 500

    /**
     * 避免重复点击
     */
    @Synchronized
    fun isDoubleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isClick2: Boolean
        isClick2 = currentTime - lastClickTime <= SPACE_TIME
        lastClickTime = currentTime
        return isClick2
    }

}
