/*
 * A plain holder with non-null defaults, so a missing field reads as zero or an empty string,
 * never null.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 一条翻牌记录：commentType 为评价（空为未评价，Satisfied，Bad）
 */
class FlipCardHistoryItemInfo {
    var recordId: Int = 0
    var createTime: Long = 0L
    var awardContent: String = ""
    var commentType: String = ""
    var programId: Int = 0
    var anchorName: String = ""
    var userId: Int = 0
    var nickname: String = ""
}
