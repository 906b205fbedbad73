/*
 * Prints the stack trace of each Throwable it receives; BarrageListObserver uses it as the error
 * callback of its parsing pipeline.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import io.reactivex.functions.Consumer

// java: Consumer<Throwable>
internal object BarrageErrorPrinter : Consumer<Throwable> {

    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
