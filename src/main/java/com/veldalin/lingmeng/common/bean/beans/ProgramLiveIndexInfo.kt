/*
 * isLiving is a string, so any value but "True", empty included, means not live; only
 * onlineUserNum may be null.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 搜索结果、最近看过的主播：isLiving 为 "True" 时正在直播
 */
class ProgramLiveIndexInfo : Serializable {
    var programId: Int = 0
    var programName: String = ""
    var anchorId: Int = 0
    var anchorLevel: Int = 0
    var headPic: String = ""
    var isLiving: String = ""
    var lastShowTime: String = ""
    var onlineUserNum: Int? = null
}
