/*
 * Handles Rx stream errors by printing the stack trace and nothing else.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

object StartMarketingBubbleCountDownErrorHandler : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
