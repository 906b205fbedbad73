package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * nowCount is an Int but totalCount is a String, so comparing progress needs parsing totalCount
 * first.
 */
data class SingleTask(
        var activeValue: Int = 0,//:奖励活跃度
        var moeCoin: Int = 0,//:奖励猫币
        var userExp: Int = 0,//:奖励经验值
        var rateStr: String = "" ,// :任务完成率
        var nowCount: Int = 0,//:当前完成数
        var status: String = "",// :任务状态
        var taskCode: String = "",//:任务编码
        var taskContent: String = "",//:任务内容
        var totalCount: String = "",//:总完成数
        var actionType: String = "",//详情跳转
        var awardType: String = "",//奖励类型
        var awardCash: String = "",
        var diamondValue: Int = 0//钻石数量
) : Serializable
