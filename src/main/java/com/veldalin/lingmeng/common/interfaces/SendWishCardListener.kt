/*
 * Declares one callback, sendWishCard, with no arguments or result.
 */
package com.veldalin.lingmeng.common.interfaces

interface SendWishCardListener {
    fun sendWishCard()
}
