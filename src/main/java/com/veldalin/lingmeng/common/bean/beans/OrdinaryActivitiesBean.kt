package com.veldalin.lingmeng.common.bean.beans

/**
 * 其他类型的活动
 */
data class OrdinaryActivitiesBean(var rechargeWheelVO: RechargeWheelVO? = null)
