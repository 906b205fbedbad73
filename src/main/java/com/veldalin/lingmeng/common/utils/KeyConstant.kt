/*
 * Holds two string key constants, each valued as its own name.
 */
package com.veldalin.lingmeng.common.utils

object KeyConstant {
    const val FINDNEWS_KEY = "FINDNEWS_KEY"

    const val WAKE_UP_KEY = "WAKE_UP_KEY"
}
