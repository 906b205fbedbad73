package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * @param needCount 礼物还距离下一个奖励还需要送出的礼物数
 */
data class GiftPrizeInfo(var giftId: Int = 0, var prizeCount: Int = 0, var prizeName:String = "", var prizePic:String = "", var needCount: Int = 0): Serializable
