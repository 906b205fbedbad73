/*
 * Singleton RxJava completion action that only writes a log line.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import com.veldalin.lingmeng.common.utils.ULog

import io.reactivex.functions.Action

object WeekStarCompleteAction : Action {
    override fun run() {
        ULog.i("DXC E")
    }
}
