/*
 * Holds a user's rank, id, nickname, picture and three gift counts, all zero or empty by default.
 */
package com.veldalin.lingmeng.common.bean.beans

class GiftBookUserInfo {
    //我的排名
    var rank: Int = 0
    //主播的userId
    var userId: Int = 0
    var nickname: String = ""
    var headPic: String = ""
    //所有礼物的点亮数量
    var colValue: Int = 0
    //总共点亮数量
    var giftAllCount: Int = 0
    //当前reckey正在收集的图集礼物数量
    var giftCount: Int = 0
}
