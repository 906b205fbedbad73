package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 * 用户列表对象
 *
 * */
data class FlipCardMoreItemInfo(
    var headPic: String = "",
    var nickname: String = "",
    var programId: Int = 0, //用户programId
    var turnTime: Int = 0,//翻牌次数
    var living: Boolean = false
) : Serializable
