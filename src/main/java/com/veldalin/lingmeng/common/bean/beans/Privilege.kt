/*
 * Declared open, so it can be subclassed; both fields default to empty.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 一项粉丝团特权
 */
open class Privilege : Serializable {
    var pic: String = ""
    var description: String = ""
}
