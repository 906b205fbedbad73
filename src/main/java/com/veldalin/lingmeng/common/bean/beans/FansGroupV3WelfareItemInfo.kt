/*
 * Plain mutable holder for one fans-group welfare entry, with every property defaulted so it can
 * be built with no arguments.
 */
package com.veldalin.lingmeng.common.bean.beans

class FansGroupV3WelfareItemInfo(
    var desc: String = "",
    var fansLevel: String = "",
    var pic: String = "",
    var have: Boolean = false,
    var intimate: String = "",
    //领取标识
    //None("未领取"),Got("可领取"),Received("已领取")
    var gotType: String = "None",
    var configDiffIntimate: Long? = null,
    var diffIntimate: Long? = null,
    var popRedPic: String? = null
)
