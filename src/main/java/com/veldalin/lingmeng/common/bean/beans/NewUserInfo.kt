/*
 * Holds a user's profile as a mutable data class. Every property has a default, so it can be built
 * with no arguments, and the whole object is Serializable.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewUserInfo(
        var nickname: String = "",//昵称
        var userId: Int = 0,
        var headPic: String = "",
        var userType: String? = null,
        var sex: String? = null,
        var mySign: String? = null,
        var badges: ArrayList<String> = arrayListOf(),
        var godName: String? = null,
        var defaultGodName: String? = null,
        var changeCnt: Int = 0,
        var showLocation: Boolean = true,
        var pnPic: String = ""
) : Serializable
