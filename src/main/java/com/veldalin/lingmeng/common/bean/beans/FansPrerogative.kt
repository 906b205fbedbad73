/*
 * Holds the data for the fan-group privilege page. Both lists stay null when the response leaves
 * them out, so readers must check for null before iterating.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 我在粉丝团的特权：等级、亲密度进度和特权列表
 */
class FansPrerogative {
    var headPic: String = ""
    var nickname: String = ""
    var intimate: String = ""
    var fansLevel: Int = 0
    var nextFansLevel: Int = 0
    var nowLevelAddIntimate: Int = 0
    var diffIntimate: Int = 0
    var fansSignPic: String = ""
    var intimateList: ArrayList<Intimate>? = null
    var privilegeList: ArrayList<Privilege>? = null
}
