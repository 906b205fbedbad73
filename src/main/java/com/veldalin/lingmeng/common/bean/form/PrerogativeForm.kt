package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * Describe:查询特权相关表单
 */
data class PrerogativeForm(var userId: Int? = null):Serializable
