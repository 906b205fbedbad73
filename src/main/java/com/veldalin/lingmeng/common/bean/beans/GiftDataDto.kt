/*
 * Both lists default to empty rather than null, so they can be iterated without a check, while
 * runwayMinLoveBean stays null when not given.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 礼物面板：余额、背包是否有变化、说明气泡、礼物分组和可选数量
 */
class GiftDataDto {
    var beans: Long = 0L
    var bagChange: Boolean = false
    var giftPanelPopup: GiftPanelPopup? = null
    var groupInfo: List<GroupInfo> = listOf()//分组，每组一页
    var optionCount: List<GoodsOptionCount> = listOf()//可选的赠送数量
    var runwayMinBean: Long = 0L//上跑道的最低价值
    var runwayMinLoveBean: Long? = null//带告白语上跑道的最低价值
}
