package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 领奖之后返回的信息（日周包）
 */
data class ReceiveTaskAwardBean(
        // 日任务经验
        var dayActive: Int = 0,
        var moeCoin: Int = 0,
        //周任务经验
        var weekActive: Int = 0,
        //总活跃度的可领取（任务包）
        var totalShowReceive: Boolean = false
) :Serializable
