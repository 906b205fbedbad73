/*
 * RxJava error Consumer that prints each received Throwable's stack trace and does nothing else.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

object LuckyCountDownErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
