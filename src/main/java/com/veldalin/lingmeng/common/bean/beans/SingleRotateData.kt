/*
 * Serializable mutable holder; every field defaults to zero or false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SingleRotateData : Serializable {
    var token: Int = 0
    var moecoin: Int = 0
    var rotateTime: Int = 0
    var discount: Boolean = false

}
