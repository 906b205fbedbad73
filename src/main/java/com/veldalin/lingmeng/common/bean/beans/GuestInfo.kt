/*
 * Three fields, all non-null with empty or zero defaults.
 */
package com.veldalin.lingmeng.common.bean.beans

/**
 * 可选的送礼对象（嘉宾房间）
 */
class GuestInfo {
    var programId: Int = 0
    var programName: String = ""
    var headPic: String = ""
}
