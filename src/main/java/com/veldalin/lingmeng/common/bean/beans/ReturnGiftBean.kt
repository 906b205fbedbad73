/*
 * Serializable data holder of five string fields, each defaulting to an empty string.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ReturnGiftBean(
        var skipType: String = "",
        var nameAndNum: String = "",
        var pic: String = "",
        var expireDate: String = "",
        var skipValue: String = ""

) : Serializable
