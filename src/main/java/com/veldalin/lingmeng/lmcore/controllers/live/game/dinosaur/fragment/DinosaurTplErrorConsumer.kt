/*
 * Handles any template stream error by printing its stack trace.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game.dinosaur.fragment

import io.reactivex.functions.Consumer

object DinosaurTplErrorConsumer : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
