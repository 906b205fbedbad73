/*
 * String keys in two groups: card kinds (lotto, everyday, redpacket, authentication, replace) and
 * month types, each written with a "type_" prefix.
 */
package com.veldalin.lingmeng.common

object UserMonthCardTypes {
    const val USER_MONTH_CARD_LOTTO = "lotto"
    const val USER_MONTH_CARD_EVERYDAY = "everyday"
    const val USER_MONTH_CARD_REDPACKET = "redpacket"
    const val USER_MONTH_CARD_AUTHENTICATION = "authentication"
    const val USER_MONTH_CARD_REPLACE = "replace"

    /**
     * Lotto and replace reuse their card names with the prefix added; recharge, welfare and dredge
     * have no card-name counterpart.
     */
    const val USER_MONTH_TYPE_RECHARGE = "type_recharge"
    const val USER_MONTH_TYPE_WELFARE = "type_welfare"
    const val USER_MONTH_TYPE_LOTTO = "type_lotto"
    const val USER_MONTH_TYPE_DREDGE = "type_dredge"
    const val USER_MONTH_TYPE_REPLACE = "type_replace"
}
