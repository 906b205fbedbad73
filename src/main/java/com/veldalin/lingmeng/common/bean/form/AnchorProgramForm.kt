package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 主播开播
 */
class AnchorProgramForm(
        var programId: Int = -1,
        var seconds: Int = -1,
        var pics: String = "",
        var reportTypeValue: String = "",//开播上报类型值
        var monitorType: String = "",//监控类型
        var reason: String = ""//原因
) : Serializable
