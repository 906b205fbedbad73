/*
 * Serializable goods entry whose fields are all Strings except the Int status, which starts at 2
 * rather than 0.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class StoreMengGoodsInfo : Serializable {
    var cfgId: String = ""
    var pic: String = ""
    var name: String = ""
    var moecoins: String = ""
    var limitCount: String = ""
    var limitUser: String = ""
    var status: Int = 2
    var category: String = ""
    var skipType: String = ""
}
