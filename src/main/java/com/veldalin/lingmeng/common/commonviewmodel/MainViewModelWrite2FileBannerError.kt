/*
 * Prints the stack trace of any Throwable it receives and does nothing else with it.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import io.reactivex.functions.Consumer

internal object MainViewModelWrite2FileBannerError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
