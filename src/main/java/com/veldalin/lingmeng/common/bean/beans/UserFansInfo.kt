/*
 * Open class whose rank and intimate fields are strings rather than numbers.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 粉丝榜中的一个人：排名、头像、昵称、徽章、亲密度（底部“我的排名”即此信息）
 */
open class UserFansInfo : Serializable {
    var rank: String = ""
    var headPic: String = ""
    var nickname: String = ""
    var fansPic: String = ""
    var intimate: String = ""//亲密度
}
