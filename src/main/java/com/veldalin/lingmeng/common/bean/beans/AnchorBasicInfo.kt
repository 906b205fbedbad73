/*
 * Serializable course-anchor profile that adds mutable fields to those inherited from
 * ProgramAnchor; the class is open, so subclasses can extend it.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 课程主播信息
 */
open class AnchorBasicInfo: ProgramAnchor(),Serializable{
    var anchorId = 0
    var anchorLevel = 0
    var userTotal = 0
    var programName = ""
    var headPic = ""
    var living = "" // 1：直播中
    var nickname = ""
    var lastShowTime = ""
}
