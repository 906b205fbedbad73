package com.veldalin.lingmeng.common.bean.form

/**
 * 查询竞猜列表
 *
 * 传入日期的话, 查询某一天的列表
 */
class QueryGuessRaceListForm(
        var startDate: String? = null
) : SessionForm()
