/*
 * Carries an authorization token, mini-program user name and dynamic code address, each defaulting
 * to an empty string.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class AuthUrlInfo(
        var authToken: String = "", // 用户授权的令牌
        var miniUserName: String = "",//小程序用户名
        var dynamicCodeUrl: String = "" //动态码地址

) : Serializable
