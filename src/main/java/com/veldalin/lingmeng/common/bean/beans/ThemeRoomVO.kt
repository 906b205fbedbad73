package com.veldalin.lingmeng.common.bean.beans

/**
 * 主题房间信息
 * @param showGuides 音效弹幕是否开启
 * @param themeShowInfoVO 演出信息
 */
data class ThemeRoomVO(
    var showGuides: Boolean? = false,
    var programId: Int = 0,
    var programName: String = "",
    var headPic: String = "",
    var themeShowInfoVO: ThemeShowInfoVO? = null
)
