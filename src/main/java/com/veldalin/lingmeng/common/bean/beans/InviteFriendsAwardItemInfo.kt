package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable

/**
 *
 * @Description:    推荐好友-奖励项-到账详情 数据实体类
 *
 */
data class InviteFriendsAwardItemInfo(
    var awardSource: String = "",//提现到账、普通奖励、付费奖励、定制礼物到账
    var awardType: String = "",//奖励的类型：提现到账、普通奖励、付费奖励
    var awardTypeText: String = "",//奖励的类型文案：为了展示：提现到账、VIP充值礼包大礼、奖励解锁
    var count: Int = 0,//奖励个数,已邀奖励的数量
    var dateStr: String = "",//到账信息的日期:仅在提现到账有日期,yyyy-mm-dd,其他类型的奖励无日期
    var headPic: String = "",//用户的头像
    var nickname: String = "",//到账用户的昵称
    var prodName: String = "",//定制礼物的产品名
    var prodPic: String = "",//定制礼物的图片
    var userId: Long = 0//到账用户ID
) : Serializable
