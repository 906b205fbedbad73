/*
 * Serializable data class pairing an auth token with a verification code, both empty by default.
 */
package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

data class VerifyCodeForm(
	var authToken: String = "" /*手机号*/,
	var code: String = "" /*验证码*/
) : Serializable
