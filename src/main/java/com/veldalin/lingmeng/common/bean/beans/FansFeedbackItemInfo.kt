package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *
 *
 * "name": "火箭",--名称
"pic": "sdfsdf",--图片
"createTime": "10:10:10:10",--送礼时间
"userInfo": "送给主播一个奖池金额为1元的奖池礼物：“火箭”，数量为1份”
 * */
data class FansFeedbackItemInfo(
        var count: Int = 0,
        var name: String = "",
        var pic: String = "",
        var awardCount: Int = 0,
        var awardName: String = "",
        var createTime: String = "",
        var userInfo: String = ""
) : Serializable
