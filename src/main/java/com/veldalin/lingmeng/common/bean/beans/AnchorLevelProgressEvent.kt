package com.veldalin.lingmeng.common.bean.beans

/**
 * Experience fields are Long so large totals fit; show starts false.
 */
data class AnchorLevelProgressEvent(
        var show: Boolean = false,
        var max: Long = 0, //最大 经验
        var diff: Long = 0,// 还差 diff 的经验
        var curr: Long = 0, //当前 经验

        var nextLevel: Int = 0,//下一级等级

        var needExpValue: Long = 0, //下一级需要经验
        var currExpValue: Long = 0, //当前送礼用户用户累计经验

        var sendUserId: Int = 0, //送礼用户
        var awardValue: Int = 0,
        var  sendNickname:String=""
)
