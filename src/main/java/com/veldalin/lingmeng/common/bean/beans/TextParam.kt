/*
 * Text styling parameters on BaseParams; colour is held as both string and Int.
 */
package com.veldalin.lingmeng.common.bean.beans

class TextParam : BaseParams() {
    var indexStart = 0
    var textColor = ""
    var textColorInt: Int = 0
    var textSize = 0
    var text = ""
    var styleSpan = 0
}
