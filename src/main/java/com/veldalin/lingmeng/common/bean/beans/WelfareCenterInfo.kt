/*
 * Mutable Serializable holder for sign-in state: a day index, several signed flags, a remark and
 * three lists of SigninAwardInfo entries.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

class WelfareCenterInfo : Serializable {

    /**
     * Nullable boxed fields start as null, so an unset value stays distinct from false or zero.
     */
    var programId: Int? = null
    var nowDayLoggedIn: Boolean? = null
    var allSigned = false
    var boxAwardList: ArrayList<SigninAwardInfo>? = null
    var nowDayIndex = 0
    var nowDaySigned = false
    var signDetailList: ArrayList<SigninAwardInfo>? = null
    var signList: ArrayList<SigninAwardInfo>? = null
    var signRemark: String? = null

}
