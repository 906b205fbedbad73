/*
 * city and constellation are text and age an Int; all default to empty or zero.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 私聊引导的推送：推荐私聊的主播
 */
class PrivateChatGuidanceBean {
    var anchorId: Int = 0
    var headPic: String = ""
    var age: Int = 0
    var city: String = ""
    var constellation: String = ""
}
