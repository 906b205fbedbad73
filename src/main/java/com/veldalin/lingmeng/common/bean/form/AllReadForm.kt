package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 全部已读请求入参
 */
data class AllReadForm (
        /**
         * 显示消息类型
         */
        var displayType: String? = null
):Serializable
