package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Description: 点亮表单
 *
 */
data class LottoForm(
        var logId: Long = 0,
        var programId: Int = 0
) : Serializable
