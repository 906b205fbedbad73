package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 单主播 玩家竞猜信息
 */
data class SinglePkGuessInfo(
        //赔率
        var odds: String = "",

        //竞猜类型  Win
        var pkGuessType: String = "",
        //总共下注
        var totalMocoins: Long = 0,
        //我下注金额
        var selfMocoins: Long = 0
):Serializable
