/*
 * Holds a user's head picture and nickname, both empty strings by default.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class SingleOneYuanUser(
    var headPic: String = "",
    var nickname: String = ""
) : Serializable
