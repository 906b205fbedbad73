package com.veldalin.lingmeng.lmcore.business.data

import java.io.Serializable

/**
 * Serializable extras attached to every DeepSeaGoods; they default to false, zero or null.
 */
class ExtMap : Serializable {
    var canOpen: Boolean = false

    var key203: Int = 0
    var key204: Int = 0
    var key205: Int = 0
    var maxCoin: Long = 0
    var select: String? = null
}
