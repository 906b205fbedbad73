/*
 * Logs any error raised in an animator stream by printing its stack trace.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import io.reactivex.functions.Consumer

internal object AnimatorErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
