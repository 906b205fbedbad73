/*
 * On each subscription, waits ten seconds, then emits true once and completes.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.concurrent.TimeUnit

object GuideSendMessageTrueSource : ObservableOnSubscribe<Boolean> {
    override fun subscribe(e: ObservableEmitter<Boolean>) {
        // The timer fires on RxJava's computation thread, and the consumer pushes the value from
        // there.
        Observable.timer(10, TimeUnit.SECONDS).subscribe(GuideSendMessageTrueTimerConsumer<Boolean>(e))
    }
}
