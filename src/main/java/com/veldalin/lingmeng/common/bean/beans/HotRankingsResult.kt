/*
 * Hot ranking entry adding anchor and program fields to RankingsResult.
 */
package com.veldalin.lingmeng.common.bean.beans

import com.alibaba.fastjson.annotation.JSONField

class HotRankingsResult : RankingsResult() {

    var anchorId: Int = 0//主播ID
    var anchorLevel: Int = 0//主播等级
    @JSONField(name = "isLiving")
    var isLiving: Boolean = false//是否开播
    var programId: Int = 0//节目ID
    var ranking: String = ""//文案
    var preDiff: String = ""

    override fun equals(other: Any?): Boolean {
        // Equal whenever programId matches, so sets and distinct() keep one entry per program
        // whatever the other fields hold.
        return other is HotRankingsResult && this.programId == other.programId
    }

    override fun hashCode(): Int {
        return programId
    }
}
