package com.veldalin.lingmeng.common.bean.events

/**
 * 登录失败：code 为接口返回的业务码
 */
class LoginErrorEvent(var code: Int)
