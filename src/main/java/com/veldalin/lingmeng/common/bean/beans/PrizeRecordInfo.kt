/*
 * awardTime is a String, not a numeric timestamp.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 一条中奖记录
 */
class PrizeRecordInfo {
    var awardTime: String = ""
    var awardName: String = ""
    var pic: String = ""
}
