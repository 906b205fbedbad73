/*
 * Serializable top-section state: awards list, bag count, whether to show the receive button,
 * level and description picture.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BuriedTreasureTopInfo : Serializable {
    var awardList = arrayListOf<BuriedTreasureGiftInfo>()//奖励内容
    var bagCount = 0
    // 是否显示领取礼物按钮
    var canReceive = false
    var giftId = 0
    // 承包等级
    var level = 0
    var playDescPic = ""
}
