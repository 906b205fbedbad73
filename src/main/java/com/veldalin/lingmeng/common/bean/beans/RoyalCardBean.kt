/*
 * royalCardValidDate counts days as an Int, while royalCardExpDate is date text; the goods id may
 * be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 获得贵族卡的推送
 */
class RoyalCardBean : Serializable {
    var royalCardGoodId: Int? = null
    var royalCardName: String = ""
    var royalCardBgPic: String = ""
    var royalCardValidDate: Int = 0//有效天数
    var royalCardExpDate: String = ""
}
