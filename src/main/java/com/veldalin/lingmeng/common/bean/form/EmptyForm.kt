package com.veldalin.lingmeng.common.bean.form

/**
 * 只带 session 的表单
 */
class EmptyForm : SessionForm()
