/*
 * Carries the task page state: daily tasks, daily and weekly box groups with their progress
 * values, coin balance and month card info.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.util.ArrayList

/**
 * Extends SuperTaskBean; the three lists default to null, not empty, so readers must check them.
 */
data class TaskBasicBean(
    /**
     * 每日任务
     */
    var dailyTasks: ArrayList<SingleTask>? = null,
    /**
     * 每日宝箱组
     */
    var eachDayBox: ArrayList<SingleBox>? = null,
    /**
     * 每周宝箱组
     */
    var eachWeekBox: ArrayList<SingleBox>? = null,
    /**
     * 当前每日进度条
     */
    var eachDayValue: Int = 0,
    /**
     * 当前每周进度条
     */
    var eachWeekValue: Int = 0,
    /**
     * 当前软币
     */
    var moeCoin: Long = 0,
    /**
     * 是否显示领取
     */
    var showReceive: Boolean = false,
    /**
     * 月卡描述
     */
    var rateCardDesc: String = "",
    /**
     * 月卡剩余天数
     */
    var rateCardDays: Int = 0
):SuperTaskBean()
