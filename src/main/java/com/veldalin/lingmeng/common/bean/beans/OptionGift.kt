/*
 * Plain data pair holding a gift id and its name.
 */
package com.veldalin.lingmeng.common.bean.beans

data class OptionGift(var giftId: Int = 0, var giftName: String = "") {

}
