/*
 * Holds two dialog type keys whose string values are exactly their constant names.
 */
package com.veldalin.lingmeng.common

/**
 * 欢迎裂变弹窗 RoyalUpDialog
 * 欢迎内->裂变弹窗 RoyalUpFirstDialog
 */
object AppDialogType {
    const val RoyalUpDialog="RoyalUpDialog"
    const val RoyalUpFirstDialog="RoyalUpFirstDialog"
}
