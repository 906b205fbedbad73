/*
 * Serializable sponsor status record; every string defaults to empty, and count is stored as a
 * string rather than a number.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

class PkSponsorInfo: Serializable {
    var pkHelpStatus = ""//"ACHIEVED"达成，"STAGE_CONFIGURE_CHANGE"阶段配置变更，"TIME_COUNT_DOWN"定时器倒计时结束
    /**
     * Remaining seconds as a Long, zero by default.
     */
    var pkHelpLeftSeconds = 0L
    var giftName = ""
    var count = ""
    var giftPic = ""
    var nickname = ""
    var headPic = ""
    var anchorName = ""
    var pkPunishName = ""
    var pkHelpStartAni = "" //pk帮主的爆炸特效动画
    var isMsg = false
}
