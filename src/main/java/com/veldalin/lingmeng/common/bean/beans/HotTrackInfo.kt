package com.veldalin.lingmeng.common.bean.beans

/**
 * 热度追踪节目信息
 */
data class HotTrackInfo(
    var hotPositionChangeText: String = ""
)
