/*
 * Adds a list of gift bag items to the inherited show flag and remaining seconds.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 *
 *充值礼包信息
 */
class RechargeGiftBagInfo : RechargeGiftBagVO() {
    /**
     * Starts as an empty list, not null.
     */
    var bagList: List<RechargeGiftBagItemInfo> = arrayListOf()
}
