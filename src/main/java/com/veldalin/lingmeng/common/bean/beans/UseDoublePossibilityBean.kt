package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 使用双倍概率接口返回信息
 */
data class UseDoublePossibilityBean(
        var doubleTime: Int = 0,//使用双倍机会完成时时间戳，分钟
        var doubleTtl: Int = 0 //双倍时间剩余时间 分钟
):Serializable
