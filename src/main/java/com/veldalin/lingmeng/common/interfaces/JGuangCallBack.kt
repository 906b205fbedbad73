package com.veldalin.lingmeng.common.interfaces

/**
 * The result of a one-tap phone login or binding (IJGuangService): a pre-login or login result
 * code, or the button clicked on the auth page.
 */
interface JGuangCallBack {
    fun onCallback(tag: String, buttonTag: Int = 0, token: String = "", code: Int = 0)
}
