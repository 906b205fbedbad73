/*
 * RxJava error handler that only prints the stack trace, nothing else.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

internal object LoginStateErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
