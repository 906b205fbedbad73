/*
 * Declares one callback, sendSuccess, with no arguments or result.
 */
package com.veldalin.lingmeng.common.interfaces

interface SendSuccessListener {
    fun sendSuccess()
}
