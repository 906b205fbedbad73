/*
 * Serializable punish entry; the strings default to empty and randomPunish defaults to false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PkSponsorPunishItemInfo : Serializable {
    var randomPunish = false
    var name:String = ""
    var punishId:String = ""
    var giftName:String = ""
    var punishName:String = ""
}
