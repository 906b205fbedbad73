package com.veldalin.lingmeng.common.bean.form

/**
 * 查询充值档位。The constants name where a recharge starts when the balance runs short.
 */
class RechargeRuleQueryForm : SessionForm() {
    companion object {
        const val SEND_GIFT = "SendGift"
        const val FANS = "Fans"
        const val GUARD = "Guard"
        const val DANMU = "Danmu"
        const val PLANET = "Planet"
        const val FLIP_CARD = "FlipCard"
    }
}
