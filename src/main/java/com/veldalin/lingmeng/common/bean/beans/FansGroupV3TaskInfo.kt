/*
 * Holds a clock-in day count and two task item lists, empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

class FansGroupV3TaskInfo(
    var clockInDayCount: Int = 0,
    var fansTitleList: List<FansGroupV3TaskItemInfo> = arrayListOf(),
    var intimateList: List<FansGroupV3TaskItemInfo> = arrayListOf()
)
