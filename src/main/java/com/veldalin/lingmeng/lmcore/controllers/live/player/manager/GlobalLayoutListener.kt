/*
 * Layout listener built by OnGlobalLayoutListenerFactory. On each global layout pass it reaches
 * the manager through that factory.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player.manager

import android.view.ViewTreeObserver

internal class GlobalLayoutListener(private val factory: OnGlobalLayoutListenerFactory) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * 竖屏时重新调整公屏高度和页面位置
     */
    override fun onGlobalLayout() {
        // In landscape nothing is adjusted.
        if (!factory.manager.isHorizontal()) {
            factory.manager.changePublicChatHeight(false)
            //矫正一下页面位置
            factory.manager.changePagerPosition()
        }
    }
}
