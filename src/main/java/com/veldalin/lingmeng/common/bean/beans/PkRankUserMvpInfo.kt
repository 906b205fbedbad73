/*
 * One season's name, time text and MVP count, with empty or zero defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 一个赛季的 MVP 次数
 */
class PkRankUserMvpInfo {
    var seasonName: String = ""
    var seasonTime: String = ""
    var mvpCnt: Int = 0
}
