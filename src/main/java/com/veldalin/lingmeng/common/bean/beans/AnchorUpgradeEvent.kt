/*
 * Data class for an anchor level-up: new experience and level, the sender's details and an award
 * value. All seven fields are mutable with defaults, and equals and copy() cover every one.
 */
package com.veldalin.lingmeng.common.bean.beans

data class AnchorUpgradeEvent(
        /**
         * 主播昵称
         */
        var nickname: String = "",
        /**
         * 主播id
         */
        var userId: Int = 0,
        /**
         * 主播新的经验值
         */
        var newExpValue:Long = 0,
        /**
         * 主播新的等级
         */
        var newLevel: Int = 0,
        /**
         * 发送者id
         */
        var sendUserId: Int = 0,
        /**
         * 奖励值
         */
        var awardValue: Int = 0,
        /**
         * 发送者昵称
         */
        var sendNickname: String = ""
)
