/*
 * Extends SessionForm with a required code and a nullable programId and deviceId.
 */
package com.veldalin.lingmeng.common.bean.form

class NewQQOpenLoginForm(
        var code: String,
        var programId: Int?,
        var deviceId: String?
) : SessionForm() {
}
