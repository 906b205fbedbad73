/*
 * Contract for starting and pausing playback and querying duration, position and playing state.
 */
package com.veldalin.lingmeng.squares.interfaces

/**
 * 视频播放主要回调
 */
interface MediaPlayerController {

    fun start()

    fun pause()

    fun getDuration(): Long

    fun getCurrentPosition(): Long

    fun isPlaying(): Boolean
}
