package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 领取任务奖励表单
 */
data class ReceiveTaskAwardForm(
        var taskCode: String? = null,
        var programId: Int? = null
) : Serializable
