/*
 * Stateless RxJava Consumer of Throwable that can serve as a subscribe error callback; accept
 * returns with no side effects.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

internal object PlayerViewModelDealWithEntranceContent : Consumer<Throwable> {
    // 错误被忽略
    override fun accept(e: Throwable) {
    }
}
