package com.veldalin.lingmeng.common.bean.beans

/**
 * 会话信息
 */
data class Session(
        var sessionId: String = "",
        /**
         * 用户ID
         */
        var userId: Int = 0,
        /**
         * 昵称
         */
        var nickName: String = "",
        /**
         * 用户类型
         */
        var userType: String = "",
        var loginSn: Long = 0,
        var loginType: String = "",
        var picId: String = "",
        /**
         * 融云token
         */
        var rongImToken: String = "",
        /**
         * 是否注册用户
         */
        var isRegUser: Boolean = true,
        var isLogin: Boolean = true
)
