package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 单主播 pk倒计时
 */
data class SinglePkLeftTime(
        var leftTime: Int = 0,
        //下期时间间隔
        var nextDiff: Int = 0
):Serializable
