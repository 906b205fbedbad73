/*
 * Carries a mobile number, which the constructor sets from its phone argument.
 */
package com.veldalin.lingmeng.common.bean.form

/**
 *获取验证码
 */
class GetValidCode {

    var mobile: String = ""

    constructor(phone: String) {
        mobile = phone
    }
}
