/*
 * Serializable game data holding winning marquee texts, giftable gifts and a description picture.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BuriedTreasureInfo : Serializable {
    var awardMsgList = arrayListOf<String>()// 中奖跑马灯列表
    var giftList = arrayListOf<BuriedTreasureGiftInfo>()// 可赠送礼物
    var playDescPic = ""
}
