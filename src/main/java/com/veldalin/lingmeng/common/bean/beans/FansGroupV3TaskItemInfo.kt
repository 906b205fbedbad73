/*
 * Carries one title or task entry; every field has a default of zero, false or empty string.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * All nineteen fields are mutable, so an instance built with no arguments can be filled field by
 * field.
 */
class FansGroupV3TaskItemInfo(
    var clockInDayCount: Int = 0,
    var fansTitle: String = "",
    var achieved: Boolean = false,
    var achievedInfo: String = "",
    var description: String = "",
    var intimateType: String = "",
    var pic: String = "",
    var finishTaskCount: Int = 0,
    var totalTaskCount: Int = 0,
    var achieveCount: Int = 0,
    var action: String = "",
    var actionName: String = "",
    var finished: Boolean = false,
    var needValue: Int = 0,
    var taskName: String = "",
    var taskStatus: String = "",
    var userTaskStatus: String = "",
    var unit: String = "",
    var giftId: Int = 0
)
