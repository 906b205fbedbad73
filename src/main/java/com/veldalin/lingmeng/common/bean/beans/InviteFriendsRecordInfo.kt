package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

//更多请求的参数 实体类
/***
 *
 * friendList            好友列表
 * awardList            已经领取的奖品列表
 * boxAwardList        领取宝箱的列表
 *
 * */

data class InviteFriendsRecordInfo(
        var friendNum: Int = 0,
        var friendList: ArrayList<InviteFriendsBoxItemInfo>? = null,
        var boxAwardList: ArrayList<InviteFriendsBoxItemInfo>? = null,
        var awardList: ArrayList<InviteFriendsAwardItemInfo>? = null
) : Serializable
