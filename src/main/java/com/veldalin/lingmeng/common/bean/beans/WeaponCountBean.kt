package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 装备数量变化
 */
data class WeaponCountBean(
    var type: String = "",
    var count: Int = 0,
    var refresh: Boolean = false
) : Serializable
