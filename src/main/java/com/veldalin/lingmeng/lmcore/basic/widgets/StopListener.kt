/*
 * Declares one no-argument callback, stopListener, for when scrolling stops.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

/**
 * ScrollFrameLayout 滑动停止时的回调
 */
interface StopListener {
    fun stopListener()
}
