/*
 * Serializable holder of a message text and a seconds count, defaulting to empty and zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class RunWayMessage : Serializable {
    var seconds: Long = 0
    var message: String = ""
}
