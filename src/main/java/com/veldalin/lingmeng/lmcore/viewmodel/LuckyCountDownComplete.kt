/*
 * RxJava completion Action that does nothing when run, so completion triggers no work.
 */
package com.veldalin.lingmeng.lmcore.viewmodel

import io.reactivex.functions.Action

object LuckyCountDownComplete : Action {
    override fun run() {
    }
}
