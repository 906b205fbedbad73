package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 *
 * h5接入点击推广链接之后
 */
class OpenInstallForm(
        /**
         * 渠道标识
         */
        var h5Sid: String? = null,
        /**
         * 渠道推广码
         */
        var h5Pid: String? = null,

        /**
         * 渠道code
         */
        var h5ChannelCode: String? = null
) : Serializable
