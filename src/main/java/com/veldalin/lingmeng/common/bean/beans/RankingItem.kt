/*
 * Mutable selectable ranking entry: unchecked by default, with a zero id and empty strings.
 */
package com.veldalin.lingmeng.common.bean.beans

class RankingItem(
    var checked: Boolean = false,
    var rankingsId: Int = 0,
    var name: String = "",
    var type: String = ""
)
