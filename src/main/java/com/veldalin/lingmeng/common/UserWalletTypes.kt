/*
 * Integer wallet type codes numbered 1 to 4, with no zero value.
 */
package com.veldalin.lingmeng.common

object UserWalletTypes {
    const val USER_WALLET_TYPE_WELFARE = 1
    const val USER_WALLET_TYPE_MONTH = 2
    const val USER_WALLET_TYPE_STORE = 3
    const val USER_WALLET_TYPE_TURNPLATE = 4
}
