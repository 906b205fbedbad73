/*
 * Holds a userId that defaults to an empty string, plus programId and fromType, which default to
 * null.
 */
package com.veldalin.lingmeng.common.bean.form

class HomePageForm(
        /**
         * 用户id
         */
        var userId: String = "",
        /**
         * 关联的主播id (客户端不传该字段)
         */
        var programId: String? = null,
        /**
         * 来源类型 (客户端不传该字段)
         */
        var fromType: String? = null
)
