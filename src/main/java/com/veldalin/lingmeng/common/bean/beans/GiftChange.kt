package com.veldalin.lingmeng.common.bean.beans

/**
 * 礼物vo改变通知
 */
data class GiftChange(
        var giftId: Int = 0,
        var vo: LiveGiftDto? = null
)
