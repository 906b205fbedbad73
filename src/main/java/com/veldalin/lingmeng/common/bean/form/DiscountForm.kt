package com.veldalin.lingmeng.common.bean.form

/**
 * 查询折扣券，分页
 */
class DiscountForm(var offset: Int = 0, var sameDayMerge: String? = null) : SessionForm()
