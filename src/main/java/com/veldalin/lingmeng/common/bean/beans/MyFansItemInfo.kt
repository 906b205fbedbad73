/*
 * Carries one fan-group entry's level, task and display values; every property has a default, so
 * instances can be built without arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * currentExp and nextLevelExp default to null rather than 0, keeping an unknown value distinct
 * from zero.
 */
data class MyFansItemInfo(
        var clockInDayCount: Int = 0,
        var currentExp: Int? = null,
        var fansGroupType: String = "",
        var fansLevel: Int = 0,
        var fansSignPic: String = "",
        var fansTitle: String = "",
        var finishTaskCount: Int = 0,
        var groupMemberCount: Int = 0,
        var groupName: String = "",
        var headPic: String = "",
        var intimate: String = "",
        var livingStatus: Boolean = false,
        var nextLevelExp: Int? = null,
        var programId: Int = 0,
        var totalTaskCount: Int = 0,
        var equipSign:Boolean = false,
        var fansGroupTypePic: String = "",//粉团图标
        var hotTaskPeriod: String = ""
) : Serializable
