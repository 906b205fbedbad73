/*
 * Prints the stack trace of any error an RxJava stream hands to it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

object GuideBubbleCountDownErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
