/*
 * One Serializable holder whose fields fall into profile, level, royal and entry groups; numbers
 * and flags have non-null defaults, while the profile strings, the two Html strings and welfareTag
 * may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * “我的”页和个人资料页的用户详情：资料、等级、贵族、月卡和福利入口
 */
class NewUserDetailInfo : Serializable {
    var userId: Int = 0
    var nickname: String? = null
    var headPic: String? = null
    var sex: String? = null
    var mySign: String? = null
    /**
     * The only boolean here that defaults to true; every other flag starts false.
     */
    var showLocation: Boolean = true
    var changeCnt: Int = 0//神秘人名称剩余修改次数
    var defaultGodName: String? = null
    var godName: String? = null
    var beans: Long = 0L//余额
    //等级
    var userLevel: Int = 0
    var isTopLevel: Boolean = false
    var sjNeedExp: Long = 0L//升级还差的经验
    //贵族
    var royalLevel: Int = 0
    var royalPic: String = ""
    var royalStatus: String = ""//None 不是贵族
    var royalDiffValue: String = ""
    var nextRoyalName: String = ""
    var isTopRoyalLevel: Boolean = false
    var royalLevelHtml: String? = null
    var gainRoyalCard: Boolean = false
    var usableRoyalCard: Boolean = false
    var showRoyalHeat: Boolean = false
    /**
     * A raw Long, while royalHeatHtml beside it holds separate text that may be null.
     */
    var royalHeat: Long = 0L
    var royalHeatHtml: String? = null
    //入口
    var showMonthCard: Boolean = false
    var showMonthCardWelfare: Boolean = false
    var showWelfare: Boolean = false
    var welfareTag: String? = null
    var showCardAndTicket: Boolean = false
    var cardAndTicketNew: Boolean = false
}
