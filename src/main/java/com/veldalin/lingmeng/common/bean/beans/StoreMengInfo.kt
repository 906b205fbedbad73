/*
 * Serializable store data with a default value set on each field.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

class StoreMengInfo : Serializable {
    var mecoins: Long = 0
    var seconds: Long = 0
    var enableMsg: Boolean = true
    /**
     * Both lists start as null, not empty, so callers must null-check them.
     */
    var goodsList: ArrayList<StoreMengGoodsInfo>? = null
    var categoryList: ArrayList<StoreMengTabInfo>? = null
    var headPic: String = ""
    var type: String = ""
    var isUpdateTime = false
    var isUpdateMoney = false
}
