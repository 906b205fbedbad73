package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *  抓娃娃 赠送记录
 */
class SnatchTreasureRecordItems : Serializable {
    var giftPic = ""       // 礼物图片
    var giftName = ""      // 礼物名字
    /**
     * Stored as a string; parse it before any arithmetic.
     */
    var giftCount = ""        // 礼物数量
    var anchorName = ""      // 主播名字
    var sendTime = ""      // 赠送时间
}
