/*
 * RxJava error Consumer that logs an info line and prints the throwable's stack trace.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import com.veldalin.lingmeng.common.utils.ULog

import io.reactivex.functions.Consumer

internal object LiveRunwayViewShowHeaderInfoError : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        ULog.i("DXC C")
        e.printStackTrace()
    }
}
