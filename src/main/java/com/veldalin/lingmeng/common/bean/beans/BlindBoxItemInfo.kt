/*
 * Serializable blind box item whose count is kept as text.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class BlindBoxItemInfo(
        var pic: String = "",
        var name: String = "",
        var count: String = ""
) : Serializable
