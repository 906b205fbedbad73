/*
 * An RxJava error consumer that only prints the stack trace of each error.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import io.reactivex.functions.Consumer

class MonthCardPopupErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }

}
