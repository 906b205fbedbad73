package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

//接口返回的参数 实体类

data class InviteFriendsGiftItemInfo(
        var order: Int = 0,
        var prodName: String = "",
        var prodPic: String = ""
) : Serializable
