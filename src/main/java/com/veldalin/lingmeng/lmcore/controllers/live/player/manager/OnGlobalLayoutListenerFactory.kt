/*
 * Each call returns a new GlobalLayoutListener, which reads the manager through this factory.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.view.ViewTreeObserver

internal class OnGlobalLayoutListenerFactory(val manager: PlayerViewManager) : () -> ViewTreeObserver.OnGlobalLayoutListener {

    override fun invoke(): ViewTreeObserver.OnGlobalLayoutListener = GlobalLayoutListener(this)
}
