/*
 * Mutable upgrade notice for one user with new level and experience; grantInfo stays null until
 * assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

class UserUpgradeEvent(
    var userId: Int = 0,
    var nickname: String = "",
    var newLevel: Int = 0,
    var newExp: Long = 0
) {
    //{"newLevel":Int,"newExp":Long,"nickname":"String","userId":Int,"grantInfo":[GrantInfo]}
    var grantInfo: List<GrantInfo>? = null
    var newLevelStr: String = ""
}
