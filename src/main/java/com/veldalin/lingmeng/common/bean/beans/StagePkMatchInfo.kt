/*
 * Serializable holder of a room PK action name and an Int close time, defaulting to empty and
 * zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class StagePkMatchInfo(
        var roomPkAction: String = "",
        var closeTime: Int = 0
) : Serializable{
        companion object {
                const val Match = "Match"
                const val WaitStagePk = "WaitStagePk"
                const val Pking = "Pking"
        }
}
