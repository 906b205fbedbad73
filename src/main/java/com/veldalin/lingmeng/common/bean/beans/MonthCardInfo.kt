/*
 * Groups a user's month card state: base info, today's claim, claimed records, privilege list and
 * day counters, with every nested type Serializable so the whole object can be serialized.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

class MonthCardInfo : Serializable {

    /**
     * 用户月卡基础信息
     */
    var userCardInfo : MonthCardUserInfo ?= null

    /**
     * 今天领取信息
     */
    var nowDayGetInfo: MonthCardItemInfo ?= null

    /**
     * 已领记录
     */
    var gotRecords : ArrayList<MonthCardItemInfo> ?= null

    /**
     * 剩余还可以补领的天数
     */
    var leftReGetTimes : Int = 0

    /**
     * 已领取天数
     */
    var gotDays : Int = 0

    /**
     * 还可以领取天数
     */
    var unGetDays : Int = 0

    /**
     * 特权列表
     */
    var privilegeInfo : ArrayList<MonthCardPrivilege> ?= null

    /**
     * Empty by default rather than null, so reads need no null check.
     */
    var enterTime : String = ""

    var royalUrl : String = ""

}
