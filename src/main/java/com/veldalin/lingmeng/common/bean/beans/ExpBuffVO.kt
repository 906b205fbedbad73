/*
 * Serializable value holder; every field defaults to zero or an empty string, so it can be built
 * without arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ExpBuffVO(
        var awardBeans: Long = 0,
        var nickname: String = "",
        var eggExpBuffTtl: Long = 0,
        var eggExpBuffRemark: String = ""//buff效果描述
) :Serializable
