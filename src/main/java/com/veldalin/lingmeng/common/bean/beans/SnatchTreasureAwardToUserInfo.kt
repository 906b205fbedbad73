/*
 * Serializable mutable holder whose two bean amounts are strings defaulting to empty, programId
 * zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SnatchTreasureAwardToUserInfo : Serializable {
    //期数
    var programId: Int = 0
    //返回用户萌豆
    var userBeans: String = ""
    //返还主播萌豆
    var anchorBeans: String = ""

    //主播昵称
    var anchorName: String = ""

}
