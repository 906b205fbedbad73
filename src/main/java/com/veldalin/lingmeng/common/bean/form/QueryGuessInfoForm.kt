package com.veldalin.lingmeng.common.bean.form

/**
 * 查询竞猜信息
 */
class QueryGuessInfoForm(
    var raceId: Int = 0,
    var betType: String? = ""
) : SessionForm()
