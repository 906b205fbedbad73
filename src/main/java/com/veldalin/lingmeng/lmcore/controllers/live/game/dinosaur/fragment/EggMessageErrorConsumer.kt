/*
 * Prints the stack trace of any failure in the egg message stream.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import io.reactivex.functions.Consumer

internal object EggMessageErrorConsumer : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }

}
