package com.veldalin.lingmeng.common.interfaces

import com.veldalin.lingmeng.common.suger.UnExpectedCrashExceptionForLingmengApp

/**
 * What the common library asks of the app: the app registers one through CommonInit.
 */
interface CommonListener {
    fun crashCallBack(e: UnExpectedCrashExceptionForLingmengApp)
}
