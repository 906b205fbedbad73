/*
 * Holds a user's id, nickname, head picture and gift count.
 */
package com.veldalin.lingmeng.common.bean.beans

class GiftBookDetailUser {
    var userId: Long = 0
    var nickname: String = ""
    var headPic: String = ""
    var giftCount: Int = 0
}
