/*
 * Serializable award goods record: id, name, limit time, picture and count.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class GiftBookAwardInfo : Serializable {
    var goodsId: Int = 0
    var goodsName: String = ""
    var limitTime: Int = 0
    var goodsPic: String = ""
    var goodsCount: Int = 0
}
