/*
 * Supplies a fresh two-color int array, parsed from hex strings, each time it is invoked.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import com.veldalin.lingmeng.common.utils.GlobalUtils

internal object LiveRunwayViewSuperAnchorColors : Function0<IntArray> {
    override fun invoke(): IntArray {
        return intArrayOf(GlobalUtils.formatColor("#FF69A3"), GlobalUtils.formatColor("#FF48AD"))
    }
}
