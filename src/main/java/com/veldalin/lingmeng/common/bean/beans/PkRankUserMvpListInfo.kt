/*
 * mvpList starts empty, never null; nextBadgeMvpCnt 3 with badgeNeedCnt 5 reads as 3/5 toward the
 * next badge.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 用户的 MVP 记录：徽章进度和各赛季次数
 */
class PkRankUserMvpListInfo {
    var headPic: String = ""
    var nickname: String = ""
    var nextBadgeMvpCnt: Int = 0//当前进度
    var badgeNeedCnt: Int = 0//获得下一徽章所需
    var remark: String = ""
    var mvpCnt: Int = 0
    var mvpList: ArrayList<PkRankUserMvpInfo> = arrayListOf()
}
