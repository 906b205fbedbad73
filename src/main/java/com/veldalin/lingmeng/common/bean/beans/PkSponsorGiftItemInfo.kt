/*
 * Serializable gift entry holding a non-null list of punish items, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PkSponsorGiftItemInfo : Serializable {
    var recom = false
    var giftId:String = ""
    var name:String = ""
    var pic:String = ""
    var punishList = ArrayList<PkSponsorPunishItemInfo>()
}
