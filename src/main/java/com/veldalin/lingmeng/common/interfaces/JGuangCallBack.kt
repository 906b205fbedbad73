package com.veldalin.lingmeng.common.interfaces

/**
 * The result of a one-tap phone login or binding (IJGuangService).
 */
interface JGuangCallBack {
    fun onCallback(tag: String, buttonTag: Int, token: String, loginTag: Int)
}
