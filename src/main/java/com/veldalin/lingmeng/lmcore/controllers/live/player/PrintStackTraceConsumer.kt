/*
 * Shared error handler for Rx subscriptions that only prints the throwable's stack trace.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import io.reactivex.functions.Consumer

internal val printStackTrace = Consumer<Throwable> {
    it.printStackTrace()
}
