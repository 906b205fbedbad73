/*
 * RxJava error handler that prints the stack trace and does nothing more.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

internal object GetBalanceErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
