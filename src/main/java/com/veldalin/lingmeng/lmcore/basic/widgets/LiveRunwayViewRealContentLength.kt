/*
 * Computes the width left for runway content: the screen width minus 140 dp in pixels.
 */
package com.veldalin.lingmeng.lmcore.basic.widgets

import com.veldalin.lingmeng.common.utils.DensityUtils
import com.veldalin.lingmeng.common.utils.ScreenUtils

internal object LiveRunwayViewRealContentLength : Function0<Int> {
    override fun invoke(): Int {
        return ScreenUtils.getScreenWidth() - DensityUtils.dp2px(140f)
    }
}
