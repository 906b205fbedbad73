/*
 * Singleton RxJava error consumer that logs a fixed marker and prints the throwable's stack trace.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.utils.ULog

import io.reactivex.functions.Consumer

object WeekStarErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        ULog.i("DXC C")
        t.printStackTrace()
    }
}
