/*
 * Lazily builds one shared pulse that scales a view to 90% about its centre and back.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import android.view.animation.Animation
import android.view.animation.ScaleAnimation

private val marketingBottonAni by lazy {
    val scaleAnimation = ScaleAnimation(
            1f,
            0.9f,
            1f,
            0.9f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
    )
    with(scaleAnimation) {
        repeatMode = Animation.REVERSE
        // With REVERSE, one repeat plays the shrink back as a grow, so the pulse is two 200 ms
        // legs.
        repeatCount = 1
        duration = 200L
    }
    scaleAnimation
}
