/*
 * Data class of stage fields whose defaults allow construction with no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PkStage(
        var continueWinCnt: Int = 0,
        var icon: String = "",
        var programId: Int = 0,
        var stagePkLevel: Int = 0
)
