/*
 * Carries invite-friends page data: flags, box and friend counts, gift list, and a paged box claim
 * log with a flag for more records.
 */
package com.veldalin.lingmeng.common.bean.beans

import java.io.Serializable
import java.util.ArrayList

/**
 * All fields have defaults, so InviteFriendsInfo's no-argument default gets zeros, false and empty
 * lists.
 */
data class InviteFriendsMainInfo(
        //链接是否在线
        var online: Boolean = false,
        //是否是我的 下级
        var sub: Boolean = false,
        //宝箱数量
        var boxNum: Int = 0,
        //自己宝箱领取的消息 list
        var bigMsg: ArrayList<InviteFriendsAwardItemInfo> = ArrayList(),
        //已邀请多少个好友
        var friendNum: Int = 0,
        //礼物列表
        var giftList: ArrayList<InviteFriendsGiftItemInfo> = ArrayList(),
        //宝箱领取记录
        var boxLogList: ArrayList<InviteFriendsBoxItemInfo> = ArrayList(),
        //是否还有更多宝箱记录
        var hasMoreBoxLog: Boolean = false
) : Serializable
