package com.veldalin.lingmeng.common.interfaces

/**
 * The result of the real-name check (IRealNameService).
 */
interface RealCallBack {
    fun onCallback(status: String, des: String)
}
