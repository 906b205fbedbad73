package com.veldalin.lingmeng.common.bean.beans

/**
 * 一张牌的奖励配置
 */
data class FlipCardExplainItemInfo(
    var configId: Int = 0,
    var awardContent: String = "",
    var rate: Long = 0L,//概率，万分之
    var beans: Long = 0L//翻牌后的余额
)
