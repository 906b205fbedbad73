/*
 * Bundles a user's profile, balances, level details, card and withdrawal data into one
 * Serializable record that moves around as a single object.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * Every property has a non-null default, so the no-argument constructor gives zero balances, an
 * empty function list and empty nested objects.
 */
data class NewUserCenterInfo(
        var baseInfo: NewUserInfo = NewUserInfo(),
        var beans: Long = 0,
        var functions: ArrayList<NewUserMoreInfo> = arrayListOf(),//功能列表
        var moCoin: Long = 0,
        var monthCardInfo: NewUserMonthCardInfo = NewUserMonthCardInfo(),
        var royalLevelInfo: NewUserRoyalInfo = NewUserRoyalInfo(),//皇室等级信息
        var redHotInfo: NewUserRedHotInfo = NewUserRedHotInfo(),//热度信息
        var userLevelInfo: NewUserLevelInfo = NewUserLevelInfo(),
        var firstRecharge: Boolean = false,//是否首充
        var withdrawInfo: WithdrawInfo = WithdrawInfo()
) : Serializable
