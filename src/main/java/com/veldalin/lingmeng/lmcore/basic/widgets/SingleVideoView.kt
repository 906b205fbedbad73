/*
 * A black frame that only keeps state: play stores the address, release sets it back to null, and
 * soundOff clears a private sound flag.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.veldalin.lingmeng.common.interfaces.PlayStateListener

/**
 * 单路直播画面。
 * 本机(宿主)没有视频解码器：这里是一个黑色的占位画面，记住要播放的地址，
 * 不会渲染出第一帧，所以 mPlayStateListener 收不到回调，调用方保持"暂无画面"的状态。
 */
class SingleVideoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    var mPlayStateListener: PlayStateListener? = null

    /** 正在播放的地址 */
    var playUrl: String? = null
        private set

    private var soundOn = true

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun play(url: String?, loop: Boolean = false) {
        playUrl = url
    }

    fun pause() {}

    fun resume() {}

    fun soundOff() {
        soundOn = false
    }

    fun release() {
        // After release, playUrl reads null until play is called again.
        playUrl = null
    }
}
