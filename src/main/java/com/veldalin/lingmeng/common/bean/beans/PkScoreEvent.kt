/*
 * Pairs a program id with nullable task info; every field has a default.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PkScoreEvent(
        var programId: Int = 0,
        var taskInfo:PkScoreTaskInfo? = null
)
