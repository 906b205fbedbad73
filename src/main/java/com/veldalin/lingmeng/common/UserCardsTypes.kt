package com.veldalin.lingmeng.common

/**
 * 用户卡券类型
 */
object UserCardsTypes {

    /*** 入场券*/
    const val USER_CARD_TYPE_TICKET = 1

    /***   月卡*/
    const val USER_CARD_TYPE_MONTH = 2

    /** 普通卡*/
    const val USER_CARD_TYPE_NORMAL = 3

    /** 优惠月卡*/
    const val USER_CARD_COUPON_TICKET = "coupon_ticket"

    /** 礼物兑换券*/
    const val USER_CARD_GIFT_TICKET = "gift_ticket"

    /** 充值重送券*/
    const val USER_CARD_RECHARGE_COUPON_TICKET = "recharge_coupon_ticket"
}
