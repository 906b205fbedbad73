/*
 * RxJava error callback that prints the throwable's stack trace instead of rethrowing it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

object GuideBubbleCountDownDisposableErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
