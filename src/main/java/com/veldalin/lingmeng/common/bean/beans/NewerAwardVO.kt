/*
 * Holds reward progress: the award list, finished and total counts, claimed state and remaining
 * valid days.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * Every field has a default, so an instance can be built with no arguments.
 */
data class NewerAwardVO(

        /**
         * 奖励列表
         */
        var awards: List<TasksAwardBean> = listOf(),

        /**
         * 奖励完成次数
         */
        var finishNum: Int = 0,

        /**
         * 是否已领取
         */
        var received: Boolean = false,

        /**
         * 有效的天数
         */
        var remainingDays: Int = 0,

        /**
         * 奖励总次数
         */
        var totalNum: Int = 0

)
