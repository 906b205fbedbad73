/*
 * Holds the string values for three organisation roles: Guild, Business and Anchor.
 */
package com.veldalin.lingmeng.common

object ConsociationConstants {
    /**
     * 公会
     */
    const val UNION = "Guild"
    /**
     * 商家
     */
    const val BUSINESS = "Business"
    /**
     * 主播
     */
    const val ANCHOR = "Anchor"
}
