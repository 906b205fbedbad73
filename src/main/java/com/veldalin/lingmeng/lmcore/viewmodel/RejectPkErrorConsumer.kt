/*
 * Error handler for rejecting a PK that only prints the stack trace and shows no toast.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import com.veldalin.lingmeng.common.suger.FunctionsAndActions

object RejectPkErrorConsumer : FunctionsAndActions.Consumer<Throwable> {
    override fun consume(e: Throwable) {
        e.printStackTrace()
    }

}
