package com.veldalin.lingmeng.common.bean.form

/**
 * 绑定请求
 */
class BindForm (var code:String)
