/*
 * Shared RxJava error handler that just prints each stack trace.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import io.reactivex.functions.Consumer

internal val StackTraceConsumer: Consumer<Throwable> = Consumer<Throwable> {
    it.printStackTrace()
}
