/*
 * Holds one ranking page: its entries, a separate godInfo entry, and two flags.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Each instance gets its own empty rankList by default; godInfo defaults to null.
 */
data class WishRankInfo(
        var rankList: List<WishRankItemInfo> = ArrayList(),
        var godInfo: WishRankItemInfo? = null,
        var hasMore: Boolean = false,
        var isPull: Boolean = false
) : Serializable
