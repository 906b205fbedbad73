/*
 * Serializable per-day sign-in award entry carrying a day index, day label, picture, count and
 * display flags.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class SigninAwardInfo :Serializable {
    var dayIndex:Int = 0
    var dayIndexStr:String = ""
    var pic:String = ""
    var count:String = ""
    /**
     * This flag, signIned and disCount are nullable, so null stays distinct from an explicit false
     * or zero.
     */
    var showReSign:Boolean? = null
    var showHighLight:Boolean = false
    var showSigned:Boolean = false
    var signIned:Boolean? = null
    var disCount:Int? = null
    var name:String? = null //奖励类型

}
