/*
 * Serializable lottery award entry that can nest more awards; its identity rests only on
 * awardCode.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 *   月卡，周卡，chongchong红包抽奖 项单
 */
data class NewMonthLottoAward(
        var pic: String = "",//图标
        var count: String = "",//数量 3600这样
        var name: String = "",//名称 耳机这样
        var useInfo: String = "",//描述 20热血值可兑换这样
        var received: Boolean = false,//是否已领取
        var awards: ArrayList<NewMonthLottoAward>? = null,//抽奖项
        var awardCode: String? = null,//奖项code xxxx口罩这种
        var lotter: Boolean = false,//是否可抽奖
        var lotterCountdown: Long? = null,//假如可以抽
        var lotterFactor: Int? = null,//这一项增加的hlt
        var timeToLotter: Int? = null//1月卡2周卡3月度累计任务型抽奖次数 4季度累计任务型抽奖次数


) : Serializable {
    override fun hashCode(): Int {
        // A null awardCode hashes to 0, matching equals, where two null codes also compare equal.
        return awardCode.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (other is NewMonthLottoAward) {
            // Awards with the same code are equal even if name, count or received differ.
            return other.awardCode == this.awardCode
        }
        // Reference equality, so any non-award argument yields false.
        return super.equals(other)
    }
}
