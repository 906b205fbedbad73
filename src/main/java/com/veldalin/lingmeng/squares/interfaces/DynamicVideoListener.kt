package com.veldalin.lingmeng.squares.interfaces

/**
 * 视频列表Listener
 *
 */
interface DynamicVideoListener {

    /**
     * 显示状态页
     */
    fun showStatusView() {}

    /**
     * 视频播放量达到60%
     */
    fun playVideoToSixTyPercent() {}

}
