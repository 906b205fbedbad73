/*
 * A single callback that receives the player's integer state whenever it changes.
 */
package com.veldalin.lingmeng.squares.interfaces

interface OnVideoViewStateChangeListener {
    /**
     * 播放器状态发生变化时回调
     */
    fun onPlayStateChanged(playState:Int)
}
