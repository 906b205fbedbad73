/*
 * Mutable holder for one fan message's sender and programme details, with every field starting at
 * zero or an empty string until assigned.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 粉丝弹幕
 */
class FansMessage {
    /**
     * 主播id
     */
    var anchorId: Long = 0
    /**
     * 节目id
     */
    var programId: Long = 0
    /**
     * Name that goes with programId above.
     */
    var programName: String = ""
    /**
     * 粉丝等级
     */
    var royalLevel: Int = 0
    var userId: Long = 0
    var nickname: String = ""
    /**
     * 普通或者游客
     */
    var userType: String = ""
    /**
     * 等级
     */
    var userLevel: Int = 0
    /**
     * 头像
     */
    var headPic: String = ""
}
