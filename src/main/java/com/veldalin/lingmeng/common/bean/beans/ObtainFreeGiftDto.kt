package com.veldalin.lingmeng.common.bean.beans

/**
 * 免费礼物领取次数
 */
class ObtainFreeGiftDto(
        var total: Int = 0,
        var timesForToday: Int = 0
)
