/*
 * Serializable record of a user id and nickname, a gift id and name, and a count, all zero or
 * empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ReceiveGiftBean(
        var userId: Long = 0,
        var nickname: String = "",
        var giftId: Int = 0,
        var giftName: String = "",
        var count: Int = 0
): Serializable
