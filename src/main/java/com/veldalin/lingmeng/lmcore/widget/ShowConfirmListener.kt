/*
 * One-method callback with no arguments or result, for implementers.
 */
package com.veldalin.lingmeng.lmcore.widget

interface ShowConfirmListener {
    fun showConfirm()
}
