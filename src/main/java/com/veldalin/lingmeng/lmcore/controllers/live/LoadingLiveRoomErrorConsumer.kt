/*
 * RxJava error consumer that prints each throwable's stack trace and ignores null.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import io.reactivex.functions.Consumer

private object LoadingLiveRoomErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }


}
