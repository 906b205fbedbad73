/*
 * Declares one callback, hideKeyBoard, taking no arguments and returning nothing.
 */
package com.veldalin.lingmeng.common.interfaces

interface KeyBoardHideListener {
    fun hideKeyBoard()
}
