/*
 * String states of a lotto for the viewer; Follow has the same text as LiveFromType.Follow and
 * LottoCondition.FOLLOW.
 */
package com.veldalin.lingmeng.common

object LottoStatus {
    /**
     * 去关注
     */
    const val Follow = "Follow"
    /**
     * 进度
     */
    const val Progress = "Progress"
    /**
     * 失败
     */
    const val Failed = "Failed"
    /**
     * 成功
     */
    const val Success = "Success"
    /**
     * 显示奖品，未完成任务
     */
    const val Show = "Show"
}
