package com.veldalin.lingmeng.common.interfaces

/**
 * Follows an animated picture that ImageUtils.showAnimator plays.
 */
interface WebpAnimatorListener {
    fun onStart()

    fun onError()

    fun onEnd()
}
