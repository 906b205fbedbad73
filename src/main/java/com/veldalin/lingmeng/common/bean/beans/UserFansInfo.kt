package com.veldalin.lingmeng.common.bean.beans

/**
 * 粉丝榜底部：自己的排名
 */
class UserFansInfo {
    var rank: String = ""
    var headPic: String = ""
    var nickname: String = ""
    var fansPic: String = ""
    var intimate: String = ""
}
