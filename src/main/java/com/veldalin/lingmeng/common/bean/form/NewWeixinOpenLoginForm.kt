package com.veldalin.lingmeng.common.bean.form

/**
 * 新登录接口表单
 */
class NewWeixinOpenLoginForm(

        /**
         * 微信授权码
         */
        var code: String,

        /**
         * 直播间id
         */
        var programId: Int?,

        /**
         * 设备id
         */
        var deviceId: String?

) : SessionForm()
