package com.veldalin.lingmeng.common.bean.beans

/**
 * 叮当任务助手  数据类
 */
data class CashTaskBean(
    /**
     * 打卡签到
     */
    var clockList: List<SingleCashClock> = listOf(),
    /**
     * 成就任务
     */
    var taskList: ArrayList<SingleCashTask> = arrayListOf(),
    var clockInfo: String = ""
) : SuperTaskBean()
