/*
 * Prints the stack trace of a received throwable; null is ignored.
 */
package com.veldalin.lingmeng.common.commonviewmodel

import io.reactivex.functions.Consumer

object GetLoginStateErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }
}
