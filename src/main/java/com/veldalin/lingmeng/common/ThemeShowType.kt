/*
 * String states for a theme-room box display; only STOP uses an uppercase constant name.
 */
package com.veldalin.lingmeng.common

object ThemeShowType {
    /**
     * 播放动画
     */
    const val Showing = "Showing"

    /**
     * 宝箱结束
     */
    const val Ended = "Ended"
    /**
     * 待发放
     */
    const val Waiting = "Waiting"
    /**
     * 主题房宝箱截止
     */
    const val STOP = "Stop"




}
