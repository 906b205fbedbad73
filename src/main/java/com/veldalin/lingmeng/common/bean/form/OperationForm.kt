package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 工单评论Form
 */
class OperationForm(
        var msgId: Int? = null,
        var programId: Int? = null,
        var evalValue: String? = null
) : Serializable
