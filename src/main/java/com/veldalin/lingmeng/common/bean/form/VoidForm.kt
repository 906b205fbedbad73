package com.veldalin.lingmeng.common.bean.form

/**
 * 空表单
 */
class VoidForm {
}
