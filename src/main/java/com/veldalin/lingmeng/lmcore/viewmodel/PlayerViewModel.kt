package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Consumer

/**
 * 开始倒计时时的异常捕获
 */
internal object ThemeFollowCountDownErrorHandler : Consumer<Throwable> {
    /**
     * Errors are only printed here; nothing is rethrown or shown to the user.
     */
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
