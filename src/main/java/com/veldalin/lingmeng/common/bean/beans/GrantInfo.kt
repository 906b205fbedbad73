/*
 * Serializable record of one granted product with its type, picture, name, beans, award count and
 * expiry time.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.Date

class GrantInfo : Serializable {

    var prodType: String? = null
    var prodPic: String? = null
    var prodName: String? = null
    var beans: Long? = null
    var awardCount: Int = 0
    var expTime: Date? = null
    private var prodId: Int? = null
}
