/*
 * Serializable pair of remark text and color string, both empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 发言内容
 */
class Remarks : Serializable {
    var color: String = ""
    var remark: String = ""

}
