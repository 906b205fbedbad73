/*
 * Serializable mount entry; names and pictures default to empty strings, while remaining days, bag
 * id and level HTML stay nullable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class Vehicle : Serializable {
    /**
     * 坐骑类型
     */
    var carType = ""
    var carName = ""
    var carPic = ""
    var surplusDay: String? = null
    var bagId: Long? = null
    /**
     * 使用状态，true:使用中
     */
    var useStatus = false
    var royalLevelHtml: String? = null
}
