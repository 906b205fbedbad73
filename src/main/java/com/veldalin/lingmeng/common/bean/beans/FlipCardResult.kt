/*
 * Serializable holder for one nullable flag, which stays null unless assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class FlipCardResult(
    //是否开启翻牌功能
    var turnCarOpen: Boolean? = null
) : Serializable
