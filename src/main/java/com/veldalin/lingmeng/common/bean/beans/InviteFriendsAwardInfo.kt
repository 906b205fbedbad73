package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *
 * @Description:    推荐好友-奖励项 数据实体类
 *
 */
data class InviteFriendsAwardInfo(
    var awardShow: String = "",//奖励项的显示界面,成功展示,待解锁展示,到账信息
    var grantDetail: InviteFriendsAwardItemInfo = InviteFriendsAwardItemInfo()//到账详情
) : Serializable
