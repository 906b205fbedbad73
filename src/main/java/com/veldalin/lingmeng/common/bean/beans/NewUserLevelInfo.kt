/*
 * Carries a user's level and experience values in a Serializable data class whose defaults allow
 * construction with no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewUserLevelInfo(
        var userLevel: Int = 0,
        var isTopLevel: Boolean = false,
        var sjNeedExp: Long = 0,
        var levelPic: String = "",
        var nextLevelExp: Long = 0,
        var godLevel: String = "",
        var godPrefix: String = ""
) : Serializable
