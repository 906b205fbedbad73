/*
 * Error consumer whose accept body is empty, so a Throwable it receives is dropped.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import io.reactivex.functions.Consumer

internal object PlayAudioErrorConsumer : Consumer<Throwable> {

    override fun accept(t: Throwable) {
    }
}
