/*
 * Holds shared key names as constants, and CHECK_MOBILE's value is its own name.
 */
package com.veldalin.lingmeng.common.constant

object ARouterKey {
    const val CHECK_MOBILE = "CHECK_MOBILE"
}
