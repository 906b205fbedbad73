package com.veldalin.lingmeng.common.bean.beans

/**
 * 新手任务界面信息数据实体
 * @param hasNotReceive	[boolean] 是否有未领取的任务
 * @param newerAwardVO	新手任务领取奖励实体
 * @param tasks	用户任务实体列表
 */
data class NewFishTaskInfo(

        var hasNotReceive: Boolean = false,

        var newerAwardVO: NewerAwardVO? = null,
        var tasks: List<UserTask> = listOf(),   //任务

        var puzzleVO: PuzzleVO? = null, //拼图
        var remainingDays: Int = 0 //剩余时间
)
