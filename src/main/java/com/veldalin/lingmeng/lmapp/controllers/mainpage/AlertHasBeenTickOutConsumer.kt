/*
 * An RxJava Consumer that ignores the Long it receives and, on each call, shows the tick-out
 * event's message as an alert through MixedUtils.
 */
package com.veldalin.lingmeng.lmapp.controllers.mainpage

import com.veldalin.lingmeng.common.bean.events.TickOutEvent
import com.veldalin.lingmeng.common.utils.MixedUtils

import io.reactivex.functions.Consumer

private class AlertHasBeenTickOutConsumer internal constructor(private val event: TickOutEvent) : Consumer<Long> {

    @Throws(Exception::class)
    override fun accept(aLong: Long) {
        MixedUtils.showAlertMessage(event.message)
    }
}
