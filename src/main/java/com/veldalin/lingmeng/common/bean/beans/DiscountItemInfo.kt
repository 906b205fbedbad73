/*
 * Describes one discounted product, with counts and ids as Ints starting at zero and text fields
 * starting empty, compared by value.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class DiscountItemInfo(
        var count: Int = 0,
        var discount: Int = 0,
        var expTime: String = "",
        var prodGoodType: String = "",
        var prodId: Int = 0,
        var prodName: String = "",
        var prodPic: String = ""
) : Serializable
