/*
 * Serializable claim state: an optional award list, days already claimed, re-claims left and the
 * days still missing.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

data class NewMonthReplace(
        var awards: ArrayList<NewMonthAward>? = null,
        //已领取天数
        var gotDays: String = "",
        //剩余领取次数
        var leftReGetTimes: Int = 0,
        /**
         * 差多少天达到可领取
         * 0 为可领取 -1代表未领取
         */
        var misDays: Int = 0
) : Serializable
