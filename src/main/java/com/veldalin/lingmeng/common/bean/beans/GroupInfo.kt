/*
 * The gifts of one type, tagged with a type code, a name and a version.
 */
package com.veldalin.lingmeng.common.bean.beans

data class GroupInfo(
        var gifts: List<LiveGiftDto> = ArrayList(),
        var typeCode: String = "",
        var typeName: String = "",
        var version: Int = 0
)
