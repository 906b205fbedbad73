/*
 * Only prints the stack trace of the Throwable passed in; the error is not rethrown.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import io.reactivex.functions.Consumer

internal object MainViewModelWrite2FileDeleteError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
