package com.veldalin.lingmeng.common.utils

/**
 * One piece of a line that ImageUtils.renderTextAndImage builds: type 0 is text, type 1 an image
 * (a url, or a local resource in imgRes; circle, with a border of borderRedId's colour and
 * borderWidth dp). Sizes are in px.
 */
data class TIBean(
    var type: Int = 0,
    var text: String = "",
    var textColor: String = "",
    var textColorInt: Int = 0,
    var textSize: Int = 0,
    var url: String = "",
    var imgRes: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    var circle: Boolean = false,
    var borderRedId: Int = 0,
    var borderWidth: Float = 0f
)
