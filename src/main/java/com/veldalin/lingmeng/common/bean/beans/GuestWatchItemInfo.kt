/*
 * Mutable holder for one viewer entry, with userId starting at -1 until it is set.
 */
package com.veldalin.lingmeng.common.bean.beans

class GuestWatchItemInfo {
    var userId = -1
    var headPic = ""
    var royalPic = ""
    var nickname = ""
    var score = ""
}
