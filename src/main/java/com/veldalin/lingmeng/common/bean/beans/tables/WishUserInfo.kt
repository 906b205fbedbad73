/*
 * A serializable holder of one user's card standing; rank starts at -1, and every other field
 * starts at zero or empty.
 */
package com.veldalin.lingmeng.common.bean.beans.tables

import java.io.Serializable

data class WishUserInfo(
    var cardId: Int = 0,
    var rank: Int = -1,
    var pic: String = "",
    var nickname: String = "",
    var userLevel: Int = 0,
    var onGod: String = "",
    var cardCount: Long = 0
) : Serializable
