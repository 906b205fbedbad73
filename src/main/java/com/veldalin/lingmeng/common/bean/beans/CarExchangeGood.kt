package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * {
 * "awardCount":1,
 * "beans":200,
 * "prodId":7,
 * "prodName":"燃烧的梦想梦想梦想梦想梦想梦想梦想梦想",
 * "prodType":"BLOCK"
 * }
 *
 */
data class CarExchangeGood(var awardCount: Int = 0,
                           var beans: Long = 0L,
                           var prodId: Int = 0,
                           var prodName: String = "",
                           var prodPic: String = "",
                           var prodType: String = ""
) : Serializable {
}
