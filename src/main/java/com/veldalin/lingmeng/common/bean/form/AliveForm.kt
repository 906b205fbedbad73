package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 主播保活的form
 */
class AliveForm(
        var programId: Int = -1,
        /**
         * 主题场次的id
         */
        var themeSessionId: Int? = null
) : Serializable
