/*
 * Holds the user id, nickname and head picture of one user.
 */
package com.veldalin.lingmeng.common.bean.beans

class GiftBookBestGoldMasterInfo {
    var userId: Long = 0
    var nickname: String = ""
    var headPic: String = ""
}
