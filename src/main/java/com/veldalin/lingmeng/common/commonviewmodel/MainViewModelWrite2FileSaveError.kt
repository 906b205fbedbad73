/*
 * Prints the received Throwable's stack trace and does not rethrow it or handle it any other way.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import io.reactivex.functions.Consumer

internal object MainViewModelWrite2FileSaveError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
