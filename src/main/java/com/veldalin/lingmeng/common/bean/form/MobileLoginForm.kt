/*
 * mobile and code are required strings, while programId and deviceId may be null.
 */
package com.veldalin.lingmeng.common.bean.form

class MobileLoginForm(
        var mobile: String,
        var code: String,
        var programId: Int?,
        var deviceId: String?
) {
}
