/*
 * Returns a new two-colour array, each parsed from a hex string, on every call.
 */
package com.veldalin.lingmeng.lmcore.controllers.live.snatch_treasure

import com.veldalin.lingmeng.common.utils.GlobalUtils

internal val BgRecordColours: () -> IntArray = { intArrayOf(GlobalUtils.formatColor("#E0C495"), GlobalUtils.formatColor("#D8BA8A")) }
