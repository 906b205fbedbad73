/*
 * Holds user decoration strings; each defaults to empty except badge, which defaults to null.
 */
package com.veldalin.lingmeng.common.bean.beans

data class OrnamentCenterUserInfo(
        var pic: String = "",
        var fansBadge: String = "",
        var badge: List<String>? = null,
        var vehiclePic: String = "",
        var bubble: String = "",
        var frame: String = ""
)
