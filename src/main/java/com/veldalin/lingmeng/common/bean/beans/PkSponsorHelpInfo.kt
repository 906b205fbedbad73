/*
 * Serializable data holder; giftList is nullable and null by default, while tipList is non-null
 * and starts empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PkSponsorHelpInfo: Serializable {
    var giftList : ArrayList<PkSponsorGiftItemInfo>? = null
    var leftSeconds = 0L
    var giftName = ""
    var giftPic = ""
    var headPic = ""
    var nickname = ""
    var punishName = ""
    var playDescUrl = ""
    var tipList = ArrayList<String>()
}
