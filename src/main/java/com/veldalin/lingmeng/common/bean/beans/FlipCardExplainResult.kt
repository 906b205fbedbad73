/*
 * Not Serializable, unlike many of the other beans here; the two lists, pics and awards, stay null
 * when absent and must be checked before use.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 翻牌面板：是否开启、翻一次送出的礼物、牌面和奖励配置、主播的差评数
 */
class FlipCardExplainResult {
    var open: Boolean = false
    var giftName: String? = null
    var giftPic: String? = null
    var prodCount: Int = 0
    var sendBeans: Long = 0L
    var pics: ArrayList<FlipCardPic>? = null
    var awards: ArrayList<FlipCardExplainItemInfo>? = null
    var programName: String = ""
    var badCount: Int = 0
    var beans: Long = 0L//余额
}
