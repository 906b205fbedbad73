package com.veldalin.lingmeng.common.bean.form

/**
 * 查询进入页面时的额外信息，如 FirstRecharge 首充
 */
class EnterExForm(var businessCode: String? = null, var type: String? = null, var programId: Int? = null) : SessionForm()
