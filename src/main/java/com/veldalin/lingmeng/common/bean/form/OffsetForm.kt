package com.veldalin.lingmeng.common.bean.form

/**
 * 分页查询
 */
class OffsetForm(var offset: Int = 0) : SessionForm()
