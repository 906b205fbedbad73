/*
 * Tab code, name and version as a data class with defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

data class TabItemInfo(
        var typeCode: String = "",
        var typeName: String = "",
        var version: Int = 0
)
