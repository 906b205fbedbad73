/*
 * Bundles optional flags, an amount, an address list and app key settings, where a null Boolean
 * means unset rather than false.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class DebrisParams(
        var autoPop: Boolean? = null
        ,var newUser: Boolean? = null
        ,var addMoney: String = ""
        ,var addressList: ArrayList<String>?=null
        ,var rongAppKey: String = ""
        ,var rongAppType: String = ""
        ,var result: Boolean? = null
): Serializable
