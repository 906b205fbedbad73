package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

//邀请好友 实体类

data class InviteFriendsInfo(
        var shareInfo: ShareObject = ShareObject(),
        var yaoYouInfo: InviteFriendsMainInfo = InviteFriendsMainInfo(),
        var ruleUrl: String = ""
) : Serializable
