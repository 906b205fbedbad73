/*
 * String keys for opening features; the casing differs from value to value, so matching needs them
 * exactly as written.
 */
package com.veldalin.lingmeng.common

object OpenOperaType {
    const val STAR_GAME: String = "starGame"
    const val OPEN_FIRST_RECHARGE: String = "OPEN_FIRST_RECHARGE"
    const val OPEN_GUARD: String = "OPEN_GUARD"
    const val OPEN_FANS: String = "OPEN_FANS"
    const val OPEN_SHARE: String = "open_share"
    const val OPEN_GIFT: String = "open_gift"
    const val OPEN_GAME_EGG: String = "OPEN_GAME_EGG"
    /**
     * The value differs from the constant name.
     */
    const val OPEN_PLANE: String = "PlaneGame"
}
