/*
 * Carries a Long score, rank icon and location defaulting to F.
 */
package com.veldalin.lingmeng.common.bean.beans

class ContributionEvent(var score:Long = 0,var roomRankIcon:String = "",var roomRankLocation:String = "F")  // 贡献值事件
