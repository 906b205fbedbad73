package com.veldalin.lingmeng.common.interfaces

/**
 * A video player's state code and its first rendered frame.
 */
interface PlayStateListener {
    fun playState(code: Int)

    fun onFirstRenderListener()
}
