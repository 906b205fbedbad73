package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 一键操作勋章和头衔请求参数
 */
class BadgeResultFrom(
        var prodId: Int? = null,
        var status: String? = null,
        var programId:Int? =null,
        var offset:Int?=null,
        /**
         * 装饰类型
         */
        var dressUpType: String?  =null):Serializable
