/*
 * Returns a new two-element array of colors parsed from hex strings on each call.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import com.veldalin.lingmeng.common.utils.GlobalUtils

internal object LiveRunwayViewSuperUserColors : Function0<IntArray> {
    override fun invoke(): IntArray {
        return intArrayOf(GlobalUtils.formatColor("#699AFF"), GlobalUtils.formatColor("#6B50FF"))
    }
}
