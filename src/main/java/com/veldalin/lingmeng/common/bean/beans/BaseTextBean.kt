/*
 * Mutable text holder that pairs display strings with lists of image and text parameters, all
 * starting out empty.
 */
package com.veldalin.lingmeng.common.bean.beans

class BaseTextBean {
    /**
     * 文本
     */
    var text: String = ""

    var realText: String = ""
    /**
     *图片参数
     */
    var imgParams: MutableList<ImageParam> = mutableListOf()

    var textParams: MutableList<TextParam> = mutableListOf()
}
