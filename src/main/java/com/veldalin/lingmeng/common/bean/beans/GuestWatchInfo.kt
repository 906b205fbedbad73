/*
 * Room ids here are strings, unlike the Int programId of GuestInfo and other beans.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * PK 贵宾观战席：双方房间、PK id、规则图
 */
class GuestWatchInfo : Serializable {
    var pkId: String = ""
    var ourProgramId: String = ""
    var otherProgramId: String = ""
    var rulePic: String = ""
}
