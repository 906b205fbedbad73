/*
 * String keys: one refresh timeout marker and four case-sensitive jump target names.
 */
package com.veldalin.lingmeng.common

object UserStoreConstants {
    const val REFRESH_TIME_OUT = "time_out"
    const val JUMP_TYPE_GIFT = "Gift"
    const val JUMP_TYPE_BADGE = "Badge"
    const val JUMP_TYPE_CAR = "Car"
    const val JUMP_TYPE_MYLEVEL = "MyLevel"
}
