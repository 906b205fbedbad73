package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 金币雨任务进度:连弹进度
 */

data class BwlProcessInfo(
        var needCount: Int = 0,
        var nowCount: Int = 0
) : Serializable
