/*
 * Error consumer that prints the stack trace of each Throwable it receives.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.game

import io.reactivex.functions.Consumer

val StartRelaxationCountDownErrorConsumer = object : Consumer<Throwable> {

    override fun accept(t: Throwable) { t.printStackTrace() }
}
