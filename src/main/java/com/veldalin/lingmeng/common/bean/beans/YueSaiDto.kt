/*
 * Both labels and the icon default to empty strings, while url, top and type default to null.
 */
package com.veldalin.lingmeng.common.bean.beans

class YueSaiDto(
        var label1: String? = "",
        var label2: String? = "",
        var url: String? = null,
        var top: String? = null,
        var type: String? = null,
        var icon:String? = "")
