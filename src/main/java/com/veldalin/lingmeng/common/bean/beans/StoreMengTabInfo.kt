/*
 * Serializable name and code pair, both defaulting to empty strings.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class StoreMengTabInfo : Serializable {
    var name: String = ""
    var code: String = ""
}
