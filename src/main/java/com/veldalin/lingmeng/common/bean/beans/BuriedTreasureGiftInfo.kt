/*
 * Serializable gift entry whose identity is its giftId alone.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class BuriedTreasureGiftInfo : Serializable {
    var beans = 0L// 房间礼物价值
    var count = 0// 数量
    var giftId = 0L
    var goldColor = false// 金币颜色换成白色
    var maxLevel = 0
    var minLevel = 0
    var nowLevel = 0
    var orderNum = 0//礼物背包排序字段
    var giftName = ""
    var name = ""// 名字
    var pic = ""// 图标
    var rewardPic = ""// 领取礼物成功后,显示的礼物图片


    /**
     * Entries with the same giftId compare equal whatever their count or level, so set and list
     * lookups match by giftId only.
     */
    override fun equals(other: Any?): Boolean =
        other is BuriedTreasureGiftInfo && other.giftId == this.giftId

    override fun hashCode(): Int {
        return giftId.hashCode()
    }

}
