package com.veldalin.lingmeng.common.interfaces

/**
 * The lucky wheel's turn: started, stopped, and the last sweep done.
 */
interface LuckyPanListener {
    fun luckyStart()

    fun luckyEnd()

    fun onSweepEnd()
}
