package com.veldalin.lingmeng.common.bean.form

/**
 * 点击统计：type 统计项，id 被点击对象的 id
 */
class CountLogForm(
    var type: String? = null,
    var id: String? = null,
    var programId: Int? = null
) : SessionForm()
