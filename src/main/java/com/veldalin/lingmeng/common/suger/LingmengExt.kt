/*
 * Wraps a description, a throwable or both in UnExpectedCrashExceptionForLingmengApp and passes it
 * to the crash callback of CommonInit's common listener. If no listener is set, the safe call
 * drops the report silently.
 */
package com.veldalin.lingmeng.common.suger

import com.veldalin.lingmeng.common.init.CommonInit

fun reportCrash(extraDescription: String, thr: Throwable) {
    CommonInit.instance.getCommonListener()?.crashCallBack(
        UnExpectedCrashExceptionForLingmengApp(extraDescription, thr)
    )
}

fun reportCrash(thr: Throwable) {
    CommonInit.instance.getCommonListener()?.crashCallBack(
        UnExpectedCrashExceptionForLingmengApp(thr)
    )
}

fun reportCrash(extraDescription: String) {
    CommonInit.instance.getCommonListener()?.crashCallBack(
        UnExpectedCrashExceptionForLingmengApp(extraDescription)
    )
}
