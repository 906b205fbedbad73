/*
 * Holds a list of single guess entries plus a validity flag and result text.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class DoublePkGuessInfo(
        var miniList: ArrayList<SinglePkGuessInfo> = arrayListOf(), //子竞猜部分
        var validity: Boolean = false,//是否还有效
        var resultText: String = ""//结果文案
) : Serializable
