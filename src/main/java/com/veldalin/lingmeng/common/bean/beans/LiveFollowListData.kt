/*
 * Batch of LiveFollowBean items with a type code (default -1), pull flag and hasMore.
 */
package com.veldalin.lingmeng.common.bean.beans

data class LiveFollowListData(
    var dataType: Int = -1,
    var isPull: Boolean = false,
    var list: MutableList<LiveFollowBean> = mutableListOf(),
    var hasMore: Boolean = false
)
