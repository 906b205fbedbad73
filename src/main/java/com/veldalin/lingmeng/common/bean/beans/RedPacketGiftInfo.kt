/*
 * Serializable gift entry pairing name, picture and count text with the points its red packet
 * needs.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class RedPacketGiftInfo : Serializable {
    /**
     * 该礼物对应的红包需要的积分
     */
    var beans: Long = 0L
    var giftName = ""
    var pic = ""
    var name = ""
    var count = ""
}
