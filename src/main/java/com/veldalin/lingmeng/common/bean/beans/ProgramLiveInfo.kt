/*
 * isPcLive and isLiving are "True"/"False" strings rather than Booleans; coverPic, onlineUserNum,
 * playInfo, positionIndex and upRightInfo are the nullable fields.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 直播列表中的一个直播间：isLiving 为 "True" 时正在直播；tagContentTpl、bodyTagContentTpl 为角标模板
 */
class ProgramLiveInfo : Serializable {
    var programId: Int = 0
    var programName: String = ""
    var coverPic: String? = null
    var coverFramePic: String = ""//封面上的边框
    var isPcLive: String = ""//电脑开播："True"/"False"
    /**
     * Starts as an empty list, never null.
     */
    var iconList: List<String> = emptyList()//封面上的图标
    var isLiving: String = ""
    var onlineUserNum: Int? = null
    var playInfo: PlayInfo? = null
    var positionIndex: Int? = null//统计用的位置
    var starCount: Int = 0//连续上榜的星数
    var upRightInfo: String? = null
    var tagContentTpl: String = ""
    var bodyTagContentTpl: String = ""
}
