/*
 * Serializable data holder whose properties all have defaults, so it can be built with no
 * arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class ReturnBean(
        var nowMin: Int = 0,//当前的分钟数
        var oneWaitReceive: Boolean = false,

        var oneList: List<FirstGiftBean> = arrayListOf(),
        var welfareTwoVO: SecondActivityBean? = null,
        var threeList:List<ThirdBoxBean> = arrayListOf(),
        var twoList : List<FirstGiftBean> = arrayListOf()
) : Serializable
