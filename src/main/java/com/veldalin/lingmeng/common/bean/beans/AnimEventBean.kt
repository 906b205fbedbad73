/*
 * Data class holding three animation resource URL strings, each defaulting to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

data class AnimEventBean(
        var gifUrl: String = "",
        var svgaUrl: String = "",
        var webUrl: String = ""
)
