/*
 * Serializable red packet page data, where giftMap and titles start empty rather than null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class RedPacketPageInfo : Serializable {
    var beans:Long = 0
    var giftMap: RedPacketGiftListInfo = RedPacketGiftListInfo()
    var titles: ArrayList<String> = arrayListOf()
    var rulePic = ""
}
