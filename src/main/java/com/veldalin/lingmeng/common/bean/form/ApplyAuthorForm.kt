package com.veldalin.lingmeng.common.bean.form

/**
 * 主播认证申请
 */
class ApplyAuthorForm(var loginName: String = "", var loginPassword: String = "") : SessionForm()
