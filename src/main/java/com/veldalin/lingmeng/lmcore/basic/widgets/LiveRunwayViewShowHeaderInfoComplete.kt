/*
 * RxJava completion Action that only writes one info log line.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import com.veldalin.lingmeng.common.utils.ULog

import io.reactivex.functions.Action

internal object LiveRunwayViewShowHeaderInfoComplete : Action {
    override fun run() {
        ULog.i("DXC E")
    }
}
