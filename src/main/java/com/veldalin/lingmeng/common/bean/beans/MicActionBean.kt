package com.veldalin.lingmeng.common.bean.beans

/**
 * 连麦更新实体
 */
data class MicActionBean(
    var action: String = "", //online 连麦有更新；offline 下麦有更新
    var programIds: List<Int> = listOf(), //连麦的主播ID
    var micInfo: MicInfo = MicInfo(),
    var programName:String = "" // 连麦主播的名字
)
