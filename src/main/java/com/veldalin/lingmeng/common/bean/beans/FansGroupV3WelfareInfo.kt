/*
 * Holds a badge level, this week's intimacy as text, and lists of privileges, welfare items and
 * title entries.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * Only the two intimacy gaps are nullable Long, so an unset gap stays null instead of reading as
 * zero.
 */
class FansGroupV3WelfareInfo(
    var diffPrivilegeIntimate: Long? = null, //距离享受该特权所需要的亲密度
    var configDiffPrivilegeIntimate: Long? = null,
    var fansLevel: Int = 0, //当前徽章等级
    var nowWeekIntimate: String = "",//当前周团主播亲密度
    var privilegeList: List<FansGroupV3WelfareItemInfo> = arrayListOf(), //周团专属特权列表
    var welfareList: List<FansGroupV3WelfareItemInfo> = arrayListOf(), //福利列表
    var fansTitleList: List<FansGroupV3TaskItemInfo> = arrayListOf()
)
