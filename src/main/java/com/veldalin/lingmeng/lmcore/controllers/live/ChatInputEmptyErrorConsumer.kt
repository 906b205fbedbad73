/*
 * RxJava error consumer that ignores every throwable it receives and does nothing.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import io.reactivex.functions.Consumer

private object ChatInputEmptyErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {

    }


}
