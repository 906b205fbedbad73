/*
 * Mutable nickname and headPic pair, both defaulting to empty strings.
 */
package com.veldalin.lingmeng.common.bean.beans

data class PkAnchorInfo(
    var nickname: String = "",
    var headPic: String = ""
)
