/*
 * Prints the stack trace of any error from the quick start stream.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import io.reactivex.functions.Consumer

internal object QuickStartErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
