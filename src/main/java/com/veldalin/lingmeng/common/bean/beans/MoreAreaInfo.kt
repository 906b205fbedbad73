/*
 * Wraps one area label, empty by default, as a Serializable data class.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class MoreAreaInfo(
    /**
     * 当前区域的标签
     */
    var label: String = ""
) : Serializable
