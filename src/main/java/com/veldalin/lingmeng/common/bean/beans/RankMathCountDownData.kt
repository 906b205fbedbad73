/*
 * Serializable data class wrapping one integer countdown that defaults to zero.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class RankMathCountDownData(
    //比赛倒计时
    var matchCountDown: Int = 0
) : Serializable
