package com.veldalin.lingmeng.common.bean.beans

/**
 * @param  showTtl  剩余时间
 * @param  nextProgramName  下期节目名
 * @param  nextSessionTime  下期时间
 * @param  currProgramName 当前节目信息
 * @param  guideTexts 氛围弹幕列表
 */
data class ThemeShowInfoVO(
    var showTtl: Long = 0,//当前节目轮次剩余秒数
    var nextProgramName: String? = null,//下个节目轮次名称
    var nextSessionTime: String? = null,//下个节目轮次开始时间
    var currProgramName: String = "",//当前节目轮次名称
    var guideTexts: ArrayList<String>? = null//氛围消息
)
