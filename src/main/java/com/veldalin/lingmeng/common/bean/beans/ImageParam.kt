/*
 * Image options extending BaseParams: resource or url source, size, circle flag and border
 * settings.
 */
package com.veldalin.lingmeng.common.bean.beans

class ImageParam : BaseParams() {

    var imgRes: Int = 0//为资源的时候有用
    var height: Int = 0
    var width: Int = 0
    var url: String = ""
    var isCircle: Boolean = false//是否是圆角的,默认是false
    var borderRedId: Int = 0
    var borderWidth: Float = 0f
    var index: Int = 0
}
