package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *
 * @Description:    推荐好友-V4提现概览数据实体类
 *
 */
data class InviteFriendsBoxItemInfo(
    var boxType: String = "",//提现到账类型:VIP充值礼包优惠券、V4,V5.V6,V8,V9,V10,V11,V12,VIP
    var boxTypeText: String = "",//提现到账
    var dateStr: String = "",//到账日期
    var headPic: String = "",//用户的头像
    var nickname: String = "",//用户的昵称
    var userId: Long = 0//用户id
) : Serializable
