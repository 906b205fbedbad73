/*
 * Posted by RefreshStateObserver; when run, it calls refreshLayout on the observer's fragment.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

internal class RefreshPostRunnable(val observer: RefreshStateObserver) : Runnable {
    override fun run() {
        observer.fragment.refreshLayout()
    }
}
