package com.veldalin.lingmeng.common.bean.beans

/**
 * 礼物面板：余额、背包是否有变化、说明气泡
 */
class GiftDataDto {
    var beans: Long = 0L
    var bagChange: Boolean = false
    var giftPanelPopup: GiftPanelPopup? = null
}
