/*
 * Holds a single shared integer constant with the value 128.
 */
package com.veldalin.lingmeng.common

object ByteConstants {
    /**
     * 128
     */
    const val BYTE_KB_FORM_128 = 128
}
