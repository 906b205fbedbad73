package com.veldalin.lingmeng.common.bean.beans

/**
 * 任务信息
 */
class FansGroupV3TaskV2Info(
        /**
         * 奖励
         */
        var award: String = "",
        /**
         * 奖励图片
         */
        var awardPic: String = "",
        /**
         * 当前需要完成任务的周期
         */
        var period: String = "",
        /**
         * 任务列表
         */
        var tasks: List<FansGroupV3TaskItemInfo> = arrayListOf(),
        /**
         * 是否加入房间亲密粉丝团
         */
        var groupMember: Boolean = false,
        /**
         * 当前进行中的任务周期
         */
        var nowPeriod: String = ""
)
