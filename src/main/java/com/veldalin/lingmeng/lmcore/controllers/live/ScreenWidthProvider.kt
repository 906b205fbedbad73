/*
 * Supplies the screen width from ScreenUtils, read again on every call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live

import com.veldalin.lingmeng.common.utils.ScreenUtils

private object ScreenWidthProvider : Function0<Int> {
    override fun invoke(): Int {
        return ScreenUtils.getScreenWidth()
    }

}
