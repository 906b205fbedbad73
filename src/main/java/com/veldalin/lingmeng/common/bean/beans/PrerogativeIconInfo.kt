package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 特权详情图标
 */
data class PrerogativeIconInfo(var icon: String = "",
                               var have: Boolean = false,
                               var name: String = "",
                               var orderNum: Int = 0) : Serializable
