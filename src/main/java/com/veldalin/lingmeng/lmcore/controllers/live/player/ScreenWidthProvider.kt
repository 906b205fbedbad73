/*
 * Reads the screen width on first access and reuses that value afterwards.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.player

import com.veldalin.lingmeng.common.utils.ScreenUtils

private val SCREEN_WIDTH by lazy {
    ScreenUtils.getScreenWidth()
}
