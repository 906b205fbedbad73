/*
 * On each subscription, waits five seconds, then emits false once and completes.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

import java.util.concurrent.TimeUnit

object GuideSendMessageFalseSource : ObservableOnSubscribe<Boolean> {
    override fun subscribe(e: ObservableEmitter<Boolean>) {
        // The timer fires on RxJava's computation thread, and the consumer pushes the value from
        // there.
        Observable.timer(5, TimeUnit.SECONDS).subscribe(GuideSendMessageFalseTimerConsumer<Boolean>(e))
    }
}
