/*
 * Takes required code and mobile strings, while verifyType is read-only and defaults to
 * VerifyBind.
 */
package com.veldalin.lingmeng.common.bean.form

class CheckMobileForm (
    var code: String,
    var mobile: String,
    val verifyType: String = "VerifyBind"
) {
}
