/*
 * Function object that, on each call, returns a two-entry IntArray of colors parsed from hex
 * strings by GlobalUtils.formatColor.
 */
package com.veldalin.lingmeng.chat.fragments

import com.veldalin.lingmeng.common.utils.GlobalUtils

internal object ConversationColorsProvider : (() -> IntArray) {
    override fun invoke(): IntArray {
        return intArrayOf(GlobalUtils.formatColor("#4DFFF9E3"), GlobalUtils.formatColor("#4DFFFFFF"))
    }
}
