/*
 * When its timer fires, emits false to the wrapped emitter and then completes it.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.ObservableEmitter
import io.reactivex.functions.Consumer

class GuideSendMessageFalseTimerConsumer<T>(private val emitter: ObservableEmitter<Boolean>) : Consumer<Long> {
    override fun accept(l: Long) {
        // The value must go out before onComplete, because anything emitted after completion is
        // ignored.
        emitter.onNext(false)
        emitter.onComplete()
    }
}
