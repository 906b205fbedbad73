/*
 * Pairs a season name with its anchor rank entries, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

data class PkRankAnchorRankListInfo(
        var seasonName :String= "",//赛季名
        var rankList :ArrayList<PkRankAnchorRankInfo> = arrayListOf()
)
