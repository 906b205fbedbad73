package com.veldalin.lingmeng.common.bean.form

/**
 * 设置手机号请求
 */
class BindPhoneForm(var loginToken: String, var verifyType: String)
