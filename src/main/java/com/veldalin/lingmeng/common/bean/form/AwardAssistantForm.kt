package com.veldalin.lingmeng.common.bean.form

import java.io.Serializable

/**
 * 申请或更换助攻
 */
class AwardAssistantForm(
        var weaponType: String? = null
) : Serializable
