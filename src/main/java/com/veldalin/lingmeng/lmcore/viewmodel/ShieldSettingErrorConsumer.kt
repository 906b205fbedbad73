/*
 * RxJava error handler that prints the stack trace and takes no other action.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

internal object ShieldSettingErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
